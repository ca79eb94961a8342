/*
 * Decides which Number type results when a JSON number is read from the reader.
 */
package fr.privaren.libs.gson;

import fr.privaren.libs.gson.stream.JsonReader;

import java.io.IOException;

public interface ToNumberStrategy {
  Number readNumber(JsonReader in) throws IOException;
}

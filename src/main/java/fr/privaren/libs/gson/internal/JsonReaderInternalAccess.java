/*
 * Abstract hook, reached through the public mutable static INSTANCE, that turns a pending property
 * name into a value on a JsonReader.
 */
package fr.privaren.libs.gson.internal;

import fr.privaren.libs.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {
  public static JsonReaderInternalAccess INSTANCE;

  public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}

/*
 * Maps a reflected Java field to the name it takes in JSON.
 */
package fr.privaren.libs.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
  String translateName(Field f);
}

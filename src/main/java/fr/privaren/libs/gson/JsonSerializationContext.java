/*
 * Callback for serializers to turn an object into a JSON element, with or without an explicit
 * type.
 */
package fr.privaren.libs.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {
  public JsonElement serialize(Object src);
  public JsonElement serialize(Object src, Type typeOfSrc);
}

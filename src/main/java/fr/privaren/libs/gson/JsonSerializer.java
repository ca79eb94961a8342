/*
 * Custom conversion of a T value to a JSON element, with a context for nested values.
 */
package fr.privaren.libs.gson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
  public JsonElement serialize(
      T src, Type typeOfSrc, JsonSerializationContext context);
}

/*
 * Custom conversion from a JSON element to T, given the target type and a context for nested
 * values.
 */
package fr.privaren.libs.gson;

import java.lang.reflect.Type;

public interface JsonDeserializer<T> {
  public T deserialize(
      JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException;
}

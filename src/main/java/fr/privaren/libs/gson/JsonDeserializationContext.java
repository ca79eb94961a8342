/*
 * Callback given to deserializers for converting a JSON element into an object of a given type.
 */
package fr.privaren.libs.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {
  public <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}

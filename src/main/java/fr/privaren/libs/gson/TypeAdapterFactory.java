/*
 * Produces a type adapter for a requested type, with the Gson instance available for further
 * lookups.
 */
package fr.privaren.libs.gson;

import fr.privaren.libs.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
  <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}

/*
 * Type adapter that also exposes the adapter it hands serialization to.
 */
package fr.privaren.libs.gson.internal.bind;

import fr.privaren.libs.gson.TypeAdapter;

public abstract class SerializationDelegatingTypeAdapter<T> extends TypeAdapter<T> {

  public abstract TypeAdapter<T> getSerializationDelegate();
}

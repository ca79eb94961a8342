/*
 * Supplies a new instance of the requested type when an object must be created.
 */
package fr.privaren.libs.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
  T createInstance(Type type);
}

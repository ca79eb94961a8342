/*
 * Supplies new T instances through a single no-argument construct call.
 */
package fr.privaren.libs.gson.internal;

public interface ObjectConstructor<T> {
  T construct();
}

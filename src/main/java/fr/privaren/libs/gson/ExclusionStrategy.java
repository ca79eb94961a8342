/*
 * Callback that decides which fields and whole classes are left out of JSON conversion.
 */
package fr.privaren.libs.gson;

public interface ExclusionStrategy {
  boolean shouldSkipField(FieldAttributes f);

  boolean shouldSkipClass(Class<?> clazz);
}

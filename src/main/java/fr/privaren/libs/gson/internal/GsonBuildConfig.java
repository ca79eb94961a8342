/*
 * Holds a library version string constant; the private constructor prevents any instances.
 */
package fr.privaren.libs.gson.internal;

public final class GsonBuildConfig {
  private GsonBuildConfig() {
  }

  public static final String VERSION = "2.10.1";
}

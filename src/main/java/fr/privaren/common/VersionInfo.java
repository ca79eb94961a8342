/*
 * Holds the version string constant; the private constructor throws to block instantiation.
 */
package fr.privaren.common;

public final class VersionInfo {

    public static final String VERSION = "{{version}}";

    private VersionInfo() {
        throw new UnsupportedOperationException();
    }
}

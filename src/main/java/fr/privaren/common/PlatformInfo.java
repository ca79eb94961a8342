package fr.privaren.common;

/**
 * The running server software's name and version, as reported in heartbeats and /privaren version.
 */
public class PlatformInfo {

    private final String name;
    private final String version;

    public PlatformInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}

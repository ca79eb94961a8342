package com.velocitypowered.api.util;

/**
 * Stand-in for the Velocity API, not the real one: the proxy's version.
 */
public final class ProxyVersion {

    private final String version;

    public ProxyVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}

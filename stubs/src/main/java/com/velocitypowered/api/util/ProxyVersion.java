package com.velocitypowered.api.util;

/**
 * Stand-in for the Velocity API, not the real one: the proxy's version.
 */
public interface ProxyVersion {

    String getVersion();
}

package com.velocitypowered.api.util;

/**
 * Stand-in for the Velocity API: the proxy's version.
 */
public interface ProxyVersion {

    String getVersion();
}

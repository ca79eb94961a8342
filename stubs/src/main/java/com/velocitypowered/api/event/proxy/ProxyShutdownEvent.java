package com.velocitypowered.api.event.proxy;

/**
 * Stand-in for the Velocity API: the proxy is stopping.
 */
public final class ProxyShutdownEvent {
}

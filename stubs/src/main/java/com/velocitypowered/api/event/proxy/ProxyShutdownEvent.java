package com.velocitypowered.api.event.proxy;

/**
 * Stand-in for the Velocity API, not the real one: the proxy is stopping.
 */
public final class ProxyShutdownEvent {
}

package com.velocitypowered.api.event.proxy;

/**
 * Stand-in for the Velocity API, not the real one: the proxy has started and plug-ins may set up.
 */
public final class ProxyInitializeEvent {
}

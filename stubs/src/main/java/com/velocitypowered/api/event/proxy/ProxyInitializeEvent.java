package com.velocitypowered.api.event.proxy;

/**
 * Stand-in for the Velocity API: the proxy has started and plug-ins may set up.
 */
public final class ProxyInitializeEvent {
}

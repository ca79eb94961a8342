package com.velocitypowered.api.proxy.config;

import net.kyori.adventure.text.Component;

/**
 * Stand-in for the Velocity API: the proxy's configuration.
 */
public interface ProxyConfig {

    int getShowMaxPlayers();

    Component getMotd();
}

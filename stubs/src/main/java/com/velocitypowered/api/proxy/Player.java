package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;

import java.net.InetSocketAddress;
import java.util.UUID;

/**
 * Stand-in for the Velocity API: a player connected to the proxy.
 */
public interface Player extends CommandSource {

    UUID getUniqueId();

    String getUsername();

    InetSocketAddress getRemoteAddress();
}

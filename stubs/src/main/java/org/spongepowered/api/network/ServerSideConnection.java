package org.spongepowered.api.network;

import java.net.InetSocketAddress;

/**
 * Stand-in for a Sponge player's connection, not the real API.
 */
public interface ServerSideConnection {

    InetSocketAddress address();
}

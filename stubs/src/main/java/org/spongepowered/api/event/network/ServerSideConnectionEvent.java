package org.spongepowered.api.event.network;

import org.spongepowered.api.entity.living.player.server.ServerPlayer;

/**
 * Stand-in for Sponge's connection events, not the real API.
 */
public interface ServerSideConnectionEvent {

    interface Join extends ServerSideConnectionEvent {

        ServerPlayer player();
    }

    interface Disconnect extends ServerSideConnectionEvent {

        ServerPlayer player();
    }
}

package com.velocitypowered.api.event.connection;

import com.velocitypowered.api.proxy.Player;

/**
 * Stand-in for the Velocity API: a player has left the proxy.
 */
public final class DisconnectEvent {

    private final Player player;

    public DisconnectEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}

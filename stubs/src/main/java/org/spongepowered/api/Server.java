package org.spongepowered.api;

import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Optional;

import net.kyori.adventure.text.Component;

import org.spongepowered.api.command.manager.CommandManager;
import org.spongepowered.api.entity.living.player.server.ServerPlayer;

/**
 * Stand-in for Sponge's server, not the real API.
 */
public interface Server {

    Collection<ServerPlayer> onlinePlayers();

    int maxPlayers();

    CommandManager commandManager();

    double ticksPerSecond();

    Component motd();

    Optional<InetSocketAddress> boundAddress();
}

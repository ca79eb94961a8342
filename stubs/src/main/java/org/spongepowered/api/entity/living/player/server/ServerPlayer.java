package org.spongepowered.api.entity.living.player.server;

import java.util.UUID;

import net.kyori.adventure.audience.Audience;

import org.spongepowered.api.network.ServerSideConnection;
import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's online player, not the real API: a permission subject and an audience.
 */
public interface ServerPlayer extends Subject, Audience {

    String name();

    UUID uniqueId();

    ServerSideConnection connection();
}

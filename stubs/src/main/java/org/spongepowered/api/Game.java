package org.spongepowered.api;

import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's game, not the real API: what the static Sponge accessors read.
 */
public interface Game {

    EventManager eventManager();

    Platform platform();

    Server server();

    Subject systemSubject();
}

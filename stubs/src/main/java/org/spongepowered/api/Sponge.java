package org.spongepowered.api;

import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's static accessors, not the real API. The stand-in host sets the game
 * before it builds the plug-in.
 */
public final class Sponge {

    private static Game game;

    /** Stand-in only: the host hands over its game. */
    public static void setGame(Game current) {
        game = current;
    }

    public static EventManager eventManager() {
        return game.eventManager();
    }

    public static Platform platform() {
        return game.platform();
    }

    public static Server server() {
        return game.server();
    }

    public static Subject systemSubject() {
        return game.systemSubject();
    }
}

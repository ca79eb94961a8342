package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API (not the real one): static access to the one running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /** Paper's recent TPS averages. */
    public static double[] getTPS() {
        return server.getTPS();
    }
}

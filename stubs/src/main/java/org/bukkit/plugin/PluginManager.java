package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API (not the real one): the server's plug-ins and event listeners.
 */
public interface PluginManager {

    void registerEvents(Listener listener, Plugin plugin);

    Plugin getPlugin(String name);
}

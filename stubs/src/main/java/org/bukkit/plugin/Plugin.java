package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API (not the real one): a loaded plug-in.
 */
public interface Plugin {

    PluginDescriptionFile getDescription();
}

package com.velocitypowered.api.plugin;

/**
 * Stand-in for the Velocity API, not the real one: one loaded plug-in.
 */
public interface PluginContainer {

    PluginDescription getDescription();
}

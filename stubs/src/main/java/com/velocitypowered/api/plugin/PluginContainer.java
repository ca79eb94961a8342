package com.velocitypowered.api.plugin;

/**
 * Stand-in for the Velocity API: one loaded plug-in.
 */
public interface PluginContainer {

    PluginDescription getDescription();
}

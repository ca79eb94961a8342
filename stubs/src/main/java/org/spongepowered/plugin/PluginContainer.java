package org.spongepowered.plugin;

import org.spongepowered.plugin.metadata.PluginMetadata;

/**
 * Stand-in for Sponge's plug-in container, not the real API.
 */
public interface PluginContainer {

    PluginMetadata metadata();
}

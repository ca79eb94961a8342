package org.spongepowered.plugin.metadata;

/**
 * Stand-in for Sponge's plug-in metadata, not the real API: what the descriptor says.
 */
public interface PluginMetadata {

    String version();
}

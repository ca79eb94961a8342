package com.velocitypowered.api.plugin;

import java.util.Optional;

/**
 * Stand-in for the Velocity API: what a plug-in's @Plugin annotation says.
 */
public interface PluginDescription {

    Optional<String> getVersion();
}

package com.velocitypowered.api.plugin;

import java.util.Optional;

/**
 * Stand-in for the Velocity API, not the real one: what a plug-in's @Plugin annotation says.
 */
public interface PluginDescription {

    Optional<String> getVersion();
}

package com.velocitypowered.api.plugin;

import java.util.Optional;

/**
 * Stand-in for the Velocity API: the proxy's loaded plug-ins.
 */
public interface PluginManager {

    Optional<PluginContainer> getPlugin(String id);
}

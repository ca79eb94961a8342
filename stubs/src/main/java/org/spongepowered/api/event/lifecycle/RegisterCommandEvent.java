package org.spongepowered.api.event.lifecycle;

import org.spongepowered.plugin.PluginContainer;

/**
 * Stand-in for Sponge's command registration event, not the real API.
 */
public interface RegisterCommandEvent<C> {

    void register(PluginContainer container, C command, String alias, String... aliases);
}

package org.spongepowered.api.event;

import org.spongepowered.plugin.PluginContainer;

/**
 * Stand-in for Sponge's event manager, not the real API: the object's @Listener methods get the
 * events their parameter takes.
 */
public interface EventManager {

    void registerListeners(PluginContainer plugin, Object listener);
}

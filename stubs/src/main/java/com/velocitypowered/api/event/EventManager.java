package com.velocitypowered.api.event;

/**
 * Stand-in for the Velocity API: sends events to the listeners' @Subscribe methods.
 */
public interface EventManager {

    void register(Object plugin, Object listener);
}

package org.spongepowered.api.event.lifecycle;

/**
 * Stand-in for Sponge's event posted once the engine has started, not the real API.
 */
public interface StartedEngineEvent<E> {
}

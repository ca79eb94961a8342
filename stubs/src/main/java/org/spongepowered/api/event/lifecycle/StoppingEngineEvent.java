package org.spongepowered.api.event.lifecycle;

/**
 * Stand-in for Sponge's event posted while the engine stops, not the real API.
 */
public interface StoppingEngineEvent<E> {
}

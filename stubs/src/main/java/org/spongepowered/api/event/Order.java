package org.spongepowered.api.event;

/**
 * Stand-in for Sponge's listener order, not the real API: listeners run in this order.
 */
public enum Order {
    DEFAULT,
    POST
}

package org.spongepowered.api.service.permission;

/**
 * Stand-in for Sponge's permission subject, not the real API.
 */
public interface Subject {

    boolean hasPermission(String permission);
}

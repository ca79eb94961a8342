package org.spongepowered.api;

/**
 * Stand-in for Sponge's platform, not the real API.
 */
public interface Platform {

    MinecraftVersion minecraftVersion();
}

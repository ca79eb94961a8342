package org.spongepowered.api;

/**
 * Stand-in for Sponge's Minecraft version, not the real API.
 */
public interface MinecraftVersion {

    String name();
}

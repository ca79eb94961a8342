package org.spongepowered.plugin.builtin.jvm;

/**
 * Stand-in for the Sponge plug-in annotation, not the real API.
 */
public @interface Plugin {
    String value();
}

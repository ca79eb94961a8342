package org.spongepowered.api.command;

import net.kyori.adventure.audience.Audience;

/**
 * Stand-in for Sponge's command cause, not the real API: where a command's answers go.
 */
public interface CommandCause {

    Audience audience();
}

package org.spongepowered.api.command;

/**
 * Stand-in for Sponge's command result, not the real API.
 */
public final class CommandResult {

    public static CommandResult success() {
        return new CommandResult();
    }
}

package org.spongepowered.api.command;

/**
 * Stand-in for Sponge's command result, not the real API.
 */
public final class CommandResult {

    private static final CommandResult SUCCESS = new CommandResult();

    private CommandResult() {
    }

    public static CommandResult success() {
        return SUCCESS;
    }
}

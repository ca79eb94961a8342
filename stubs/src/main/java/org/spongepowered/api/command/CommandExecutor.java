package org.spongepowered.api.command;

import org.spongepowered.api.command.parameter.CommandContext;

/**
 * Stand-in for Sponge's command executor, not the real API.
 */
public interface CommandExecutor {

    CommandResult execute(CommandContext context);
}

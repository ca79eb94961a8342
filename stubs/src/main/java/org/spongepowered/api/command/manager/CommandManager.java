package org.spongepowered.api.command.manager;

import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's command manager, not the real API: runs a command line as the subject.
 */
public interface CommandManager {

    CommandResult process(Subject subject, String arguments);
}

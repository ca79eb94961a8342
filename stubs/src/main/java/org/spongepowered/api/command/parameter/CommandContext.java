package org.spongepowered.api.command.parameter;

import java.util.Optional;

import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's command context, not the real API: the parsed values and who runs it.
 */
public interface CommandContext {

    <T> Optional<T> one(Parameter.Value<T> parameter);

    Subject subject();
}

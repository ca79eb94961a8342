package org.spongepowered.api.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.spongepowered.api.command.parameter.CommandContext;
import org.spongepowered.api.command.parameter.Parameter;
import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's commands, not the real API: a refusal is thrown as an
 * IllegalArgumentException whose message the stand-in host shows to the sender.
 */
public interface Command {

    /** Stand-in only: runs the command for the subject on the words after its alias. */
    CommandResult process(Subject subject, String arguments);

    static Builder builder() {
        return new Builder();
    }

    interface Parameterized extends Command {
    }

    final class Builder {

        private final List<Parameter.Value<?>> parameters = new ArrayList<>();
        private String permission;
        private CommandExecutor executor;

        public Builder permission(String permission) {
            this.permission = permission;
            return this;
        }

        public Builder addParameter(Parameter parameter) {
            parameters.add((Parameter.Value<?>) parameter);
            return this;
        }

        public Builder executor(CommandExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Parameterized build() {
            return (subject, arguments) -> {
                if (permission != null && !subject.hasPermission(permission)) {
                    throw new IllegalArgumentException("You do not have permission to use this command!");
                }
                String[] words = arguments.isBlank() ? new String[0] : arguments.trim().split("\\s+");
                Map<Parameter.Value<?>, String> parsed = new HashMap<>();
                // Each parameter takes the word at its own position, so with one parameter the
                // line "reload now" runs with "reload" and "now" is dropped; Sponge rejects such
                // leftover input instead.
                for (int i = 0; i < parameters.size(); i++) {
                    Parameter.Value<?> value = parameters.get(i);
                    String word = i < words.length ? words[i] : null;
                    if (word == null ? !value.isOptional() : !value.accepts(word)) {
                        throw new IllegalArgumentException("Invalid " + value.key() + ": " + word);
                    }
                    if (word != null) parsed.put(value, word);
                }
                return executor.execute(new CommandContext() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> Optional<T> one(Parameter.Value<T> parameter) {
                        return Optional.ofNullable((T) parsed.get(parameter));
                    }

                    @Override
                    public Subject subject() {
                        return subject;
                    }
                });
            };
        }
    }
}

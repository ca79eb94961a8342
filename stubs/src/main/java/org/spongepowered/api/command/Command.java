package org.spongepowered.api.command;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.spongepowered.api.command.parameter.CommandContext;
import org.spongepowered.api.command.parameter.Parameter;
import org.spongepowered.api.service.permission.Subject;

/**
 * Stand-in for Sponge's commands, not the real API. A built command checks its permission, then
 * reads its parameters from the words, then runs its executor; a refusal is thrown as an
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

        private Builder() {
        }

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
            String needed = permission;
            List<Parameter.Value<?>> values = List.copyOf(parameters);
            CommandExecutor run = executor;
            return (subject, arguments) -> {
                if (needed != null && !subject.hasPermission(needed)) {
                    throw new IllegalArgumentException("You do not have permission to use this command!");
                }
                Deque<String> words = new ArrayDeque<>(Arrays.asList(arguments.trim().split("\\s+")));
                words.remove("");
                Map<Parameter.Value<?>, Object> parsed = new HashMap<>();
                for (Parameter.Value<?> value : values) {
                    String word = words.poll();
                    Object result = word == null ? null : value.parse(word);
                    if (word != null && result == null || word == null && !value.isOptional()) {
                        throw new IllegalArgumentException("Invalid " + value.key() + ": " + (word == null ? "missing" : word));
                    }
                    if (result != null) parsed.put(value, result);
                }
                if (!words.isEmpty()) {
                    throw new IllegalArgumentException("Too many arguments: " + String.join(" ", words));
                }
                return run.execute(new CommandContext() {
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

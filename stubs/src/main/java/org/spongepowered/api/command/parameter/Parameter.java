package org.spongepowered.api.command.parameter;

import java.util.List;

/**
 * Stand-in for Sponge's command parameters, not the real API: a value parameter reads one word.
 */
public interface Parameter {

    /** Accepts only one of the given words. */
    static Value.Builder<String> choices(String... choices) {
        return new Value.Builder<>(List.of(choices));
    }

    final class Value<T> implements Parameter {

        private final String key;
        private final boolean optional;
        private final List<String> choices;

        private Value(String key, boolean optional, List<String> choices) {
            this.key = key;
            this.optional = optional;
            this.choices = choices;
        }

        public String key() {
            return key;
        }

        public boolean isOptional() {
            return optional;
        }

        public boolean accepts(String word) {
            return choices.contains(word);
        }

        public static final class Builder<T> {

            private final List<String> choices;
            private String key;
            private boolean optional;

            private Builder(List<String> choices) {
                this.choices = choices;
            }

            public Builder<T> key(String key) {
                this.key = key;
                return this;
            }

            public Builder<T> optional() {
                this.optional = true;
                return this;
            }

            /**
             * This builds even when no key was set, leaving the key null, whereas Sponge's builder
             * requires a key.
             */
            public Value<T> build() {
                return new Value<>(key, optional, choices);
            }
        }
    }
}

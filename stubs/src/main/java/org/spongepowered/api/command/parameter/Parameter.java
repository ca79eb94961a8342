package org.spongepowered.api.command.parameter;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Sponge's command parameters, not the real API: a value parameter reads one word.
 */
public interface Parameter {

    /** Accepts only one of the given words. */
    static Value.Builder<String> choices(String... choices) {
        List<String> words = Arrays.asList(choices);
        return new Value.Builder<>(word -> words.contains(word) ? word : null);
    }

    final class Value<T> implements Parameter {

        private final String key;
        private final boolean optional;
        private final Function<String, T> parser;

        private Value(String key, boolean optional, Function<String, T> parser) {
            this.key = key;
            this.optional = optional;
            this.parser = parser;
        }

        public String key() {
            return key;
        }

        public boolean isOptional() {
            return optional;
        }

        /** The value the word gives, or null when this parameter refuses it. */
        public T parse(String word) {
            return parser.apply(word);
        }

        public static final class Builder<T> {

            private final Function<String, T> parser;
            private String key;
            private boolean optional;

            private Builder(Function<String, T> parser) {
                this.parser = parser;
            }

            public Builder<T> key(String key) {
                this.key = key;
                return this;
            }

            public Builder<T> optional() {
                this.optional = true;
                return this;
            }

            public Value<T> build() {
                return new Value<>(key, optional, parser);
            }
        }
    }
}

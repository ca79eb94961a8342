package com.velocitypowered.api.command;

import java.util.Collection;

/**
 * Stand-in for the Velocity API: the names a command is registered under.
 */
public interface CommandMeta {

    Collection<String> getAliases();

    interface Builder {

        Builder aliases(String... aliases);

        CommandMeta build();
    }
}

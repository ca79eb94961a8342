package com.velocitypowered.api.command;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the Velocity API: registers commands and runs command lines.
 */
public interface CommandManager {

    CommandMeta.Builder metaBuilder(String alias);

    void register(CommandMeta meta, Command command);

    /** Runs a line without its leading slash; the future tells whether a command ran. */
    CompletableFuture<Boolean> executeAsync(CommandSource source, String line);
}

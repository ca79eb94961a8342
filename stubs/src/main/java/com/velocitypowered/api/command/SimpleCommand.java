package com.velocitypowered.api.command;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the Velocity API: a command given its arguments split on spaces. The proxy asks
 * hasPermission before execute.
 */
public interface SimpleCommand extends Command {

    void execute(Invocation invocation);

    CompletableFuture<List<String>> suggestAsync(Invocation invocation);

    boolean hasPermission(Invocation invocation);

    interface Invocation {

        CommandSource source();

        String[] arguments();
    }
}

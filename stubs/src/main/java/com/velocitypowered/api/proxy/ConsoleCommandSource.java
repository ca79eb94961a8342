package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;

/**
 * Stand-in for the Velocity API: the proxy's console, as a command source.
 */
public interface ConsoleCommandSource extends CommandSource {
}

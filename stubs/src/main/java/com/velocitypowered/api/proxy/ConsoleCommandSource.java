package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandSource;

/**
 * Stand-in for the Velocity API, not the real one: the proxy's console.
 */
public interface ConsoleCommandSource extends CommandSource {
}

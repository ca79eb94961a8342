package com.velocitypowered.api.command;

/**
 * Stand-in for the Velocity API, not the real one: any command the CommandManager can register.
 */
public interface Command {
}

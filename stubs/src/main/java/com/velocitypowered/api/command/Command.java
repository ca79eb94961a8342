package com.velocitypowered.api.command;

/**
 * Stand-in for the Velocity API: any command the CommandManager registers.
 */
public interface Command {
}

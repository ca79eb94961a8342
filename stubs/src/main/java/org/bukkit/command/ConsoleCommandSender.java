package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (not the real one): the server console as a command sender.
 */
public interface ConsoleCommandSender extends CommandSender {
}

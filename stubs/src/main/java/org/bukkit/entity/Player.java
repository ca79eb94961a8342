package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API (not the real one): an online player.
 */
public interface Player extends CommandSender, OfflinePlayer {

    InetSocketAddress getAddress();
}

package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API (not the real one): the server a plug-in runs on.
 */
public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    String getName();

    String getVersion();

    Collection<? extends Player> getOnlinePlayers();

    int getMaxPlayers();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    ConsoleCommandSender getConsoleSender();

    PluginCommand getPluginCommand(String name);

    String getMotd();

    String getIp();

    int getPort();

    /**
     * Plain Bukkit's Server interface has no getTPS; Paper adds it, so this stub is closer to
     * Paper here.
     */
    double[] getTPS();
}

package com.velocitypowered.api.proxy;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.plugin.PluginManager;
import com.velocitypowered.api.proxy.config.ProxyConfig;
import com.velocitypowered.api.scheduler.Scheduler;
import com.velocitypowered.api.util.ProxyVersion;

import java.net.InetSocketAddress;
import java.util.Collection;

/**
 * Stand-in for the Velocity API: the proxy, injected into the plug-in's constructor.
 */
public interface ProxyServer {

    CommandManager getCommandManager();

    EventManager getEventManager();

    Scheduler getScheduler();

    ProxyVersion getVersion();

    PluginManager getPluginManager();

    Collection<Player> getAllPlayers();

    ProxyConfig getConfiguration();

    int getPlayerCount();

    ConsoleCommandSource getConsoleCommandSource();

    InetSocketAddress getBoundAddress();
}

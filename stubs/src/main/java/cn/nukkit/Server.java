/*
 * Imitates the Nukkit Server with fixed values: 20 TPS, 20 slots, a set MOTD and port 19132, where
 * real Nukkit measures TPS and reads the rest from its settings.
 */
package cn.nukkit;

import cn.nukkit.command.CommandMap;
import cn.nukkit.command.CommandSender;
import cn.nukkit.plugin.PluginManager;
import cn.nukkit.scheduler.ServerScheduler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Nukkit API, not the real one: a server that ticks every 50 ms on the given
 * executor and runs the scheduler each tick.
 */
public class Server {

    private final ServerScheduler scheduler;
    private final CommandMap commandMap = new CommandMap();
    private final PluginManager pluginManager = new PluginManager();
    /** Live, so the host adds and removes players here. */
    private final Map<UUID, Player> players = new ConcurrentHashMap<>();
    private final CommandSender console;
    private int tick;

    public Server(ScheduledExecutorService executor, CommandSender console) {
        this.scheduler = new ServerScheduler(executor);
        this.console = console;
        executor.scheduleAtFixedRate(() -> scheduler.mainThreadHeartbeat(++tick), 50, 50, TimeUnit.MILLISECONDS);
    }

    public ServerScheduler getScheduler() {
        return scheduler;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public String getNukkitVersion() {
        return "1.0-standin";
    }

    public Map<UUID, Player> getOnlinePlayers() {
        return players;
    }

    public int getMaxPlayers() {
        return 20;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        return commandMap.dispatch(sender, commandLine);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public double getTicksPerSecond() {
        return 20;
    }

    public String getMotd() {
        return "A Nukkit stand-in server";
    }

    public int getPort() {
        return 19132;
    }
}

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
 * executor, runs the scheduler each tick and measures its ticks per second over every 20 ticks.
 */
public class Server {

    private final ServerScheduler scheduler;
    private final CommandMap commandMap = new CommandMap();
    private final PluginManager pluginManager = new PluginManager();
    /** Live, so the host adds and removes players here. */
    private final Map<UUID, Player> players = new ConcurrentHashMap<>();
    private final CommandSender console;
    private int tick;
    private long sampleStart = System.nanoTime();
    private volatile double tps = 20;

    public Server(ScheduledExecutorService executor, CommandSender console) {
        this.scheduler = new ServerScheduler(executor);
        this.console = console;
        executor.scheduleAtFixedRate(this::tick, 50, 50, TimeUnit.MILLISECONDS);
    }

    private void tick() {
        tick++;
        if (tick % 20 == 0) {
            long now = System.nanoTime();
            tps = Math.min(20, Math.round(20e11 / (now - sampleStart)) / 100.0);
            sampleStart = now;
        }
        scheduler.mainThreadHeartbeat(tick);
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
        return tps;
    }

    public String getMotd() {
        return "A Nukkit stand-in server";
    }

    public int getPort() {
        return 19132;
    }
}

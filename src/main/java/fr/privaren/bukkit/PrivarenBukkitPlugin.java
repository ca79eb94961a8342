/*
 * Bukkit side of the plugin: onEnable creates the logger and scheduler adapters, builds and
 * initialises the shared PrivarenPlugin, then registers the privaren command, the player listener
 * and, if present, the PlaceholderAPI expansion. onDisable hands teardown to the shared core. The
 * remaining overrides read live server state on each call, so the core and the placeholder
 * expansion always see current values without caching.
 */
package fr.privaren.bukkit;

import fr.privaren.bukkit.command.BukkitCommandExecutor;
import fr.privaren.bukkit.command.BukkitCommandSender;
import fr.privaren.bukkit.listener.PlayerListener;
import fr.privaren.bukkit.placeholder.PrivarenExpansion;
import fr.privaren.common.PrivarenPlatform;
import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.PlatformInfo;
import fr.privaren.common.PlatformType;
import fr.privaren.common.command.CommandSender;
import fr.privaren.common.logger.JavaLoggerAdapter;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.nio.file.Path;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit entry point and platform bridge. The shared PrivarenPlugin reads the logger, scheduler and
 * server data back through these overrides.
 */
public class PrivarenBukkitPlugin extends JavaPlugin implements PrivarenPlatform {

    private PrivarenPlugin plugin;
    private LoggerAdapter loggerAdapter;
    private SchedulerAdapter schedulerAdapter;

    @Override
    public void onEnable() {
        // Both adapters must exist before PrivarenPlugin is built, because init logs through
        // getLoggerAdapter and may schedule work.
        this.loggerAdapter = new JavaLoggerAdapter(getLogger());
        this.schedulerAdapter = new BukkitSchedulerAdapter(this);

        this.plugin = new PrivarenPlugin(this);
        this.plugin.init();

        BukkitCommandExecutor executor = new BukkitCommandExecutor(plugin);
        // The command must be declared in the plugin description, otherwise Bukkit's getCommand
        // returns null and enabling fails here; one executor instance serves both execution and
        // tab completion.
        getCommand("privaren").setExecutor(executor);
        getCommand("privaren").setTabCompleter(executor);

        getServer().getPluginManager().registerEvents(new PlayerListener(plugin), this);

        // PrivarenExpansion extends a PlaceholderAPI class, so it is only created when that plugin is
        // loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PrivarenExpansion(this).register();
            getLogger().info("PlaceholderAPI expansion registered!");
        }
    }

    @Override
    public void onDisable() {
        // plugin is still null if onEnable never reached the constructor, so shutdown is only
        // delegated once the core exists.
        if (plugin != null) {
            plugin.shutdown();
        }
    }

    @Override
    public PrivarenPlugin getPlugin() {
        return plugin;
    }

    @Override
    public LoggerAdapter getLoggerAdapter() {
        return loggerAdapter;
    }

    @Override
    public SchedulerAdapter getSchedulerAdapter() {
        return schedulerAdapter;
    }

    @Override
    public PlatformType getPlatformType() {
        return PlatformType.BUKKIT;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        String name = getServer().getName();
        String version = getServer().getVersion();

        // The Folia class is probed first, so a server that has it is reported as Folia; otherwise
        // the Paper config class gives Paper; if neither loads, the server's own name is kept. The
        // version always comes from the server.
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            name = "Folia";
        } catch (ClassNotFoundException ignored) {
            try {
                Class.forName("com.destroystokyo.paper.PaperConfig");
                name = "Paper";
            } catch (ClassNotFoundException ignored2) {}
        }

        return new PlatformInfo(name, version);
    }

    @Override
    public String getPluginVersion() {
        return getDescription().getVersion();
    }

    @Override
    public Path getDataDirectory() {
        return getDataFolder().toPath();
    }

    @Override
    public Stream<CommandSender> getOnlinePlayers() {
        // Each online player is wrapped in a new BukkitCommandSender, so the core gets
        // platform-neutral senders.
        return getServer().getOnlinePlayers().stream()
            .map(BukkitCommandSender::new);
    }

    @Override
    public int getMaxPlayers() {
        return getServer().getMaxPlayers();
    }

    @Override
    public int getOnlinePlayerCount() {
        return getServer().getOnlinePlayers().size();
    }

    @Override
    public void dispatchConsoleCommand(String command) {
        getServer().dispatchCommand(getServer().getConsoleSender(), command);
    }

    @Override
    public double getTps() {
        try {
            // getTPS is Paper API and index 0 is the most recent one-minute average; on servers
            // without the method the NoSuchMethodError yields -1, which callers treat as
            // unavailable.
            return Bukkit.getTPS()[0];
        } catch (NoSuchMethodError ignored) {
            return -1;
        }
    }

    @Override
    public String getMotd() {
        return getServer().getMotd();
    }

    @Override
    public String getServerAddress() {
        return getServer().getIp().isEmpty() ? "0.0.0.0" : getServer().getIp();
    }

    @Override
    public int getServerPort() {
        return getServer().getPort();
    }

}

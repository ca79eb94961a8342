/*
 * Nukkit plugin entry point that also serves as the PrivarenPlatform for the shared PrivarenPlugin
 * core. On enable it builds the logger and scheduler adapters, constructs and initializes the
 * core, then registers the /privaren command and the player listener; on disable it shuts the core
 * down. The remaining methods answer the core's queries by reading live values from the Nukkit
 * server, wrapping players as common CommandSenders where needed.
 */
package fr.privaren.nukkit;

import cn.nukkit.plugin.PluginBase;

import fr.privaren.common.PrivarenPlatform;
import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.PlatformInfo;
import fr.privaren.common.PlatformType;
import fr.privaren.common.command.CommandSender;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.scheduler.SchedulerAdapter;
import fr.privaren.nukkit.command.NukkitCommandExecutor;
import fr.privaren.nukkit.command.NukkitCommandSender;
import fr.privaren.nukkit.listener.NukkitPlayerListener;

import java.nio.file.Path;
import java.util.stream.Stream;

public class PrivarenNukkitPlugin extends PluginBase implements PrivarenPlatform {

    private PrivarenPlugin plugin;
    private LoggerAdapter loggerAdapter;
    private SchedulerAdapter schedulerAdapter;

    @Override
    public void onEnable() {
        // Initialize adapters
        this.loggerAdapter = new NukkitLoggerAdapter(getLogger());
        // Both adapters are set before PrivarenPlugin is built, so this platform's getters return
        // them instead of null during construction and init.
        this.schedulerAdapter = new NukkitSchedulerAdapter(this);

        // Initialize plugin
        this.plugin = new PrivarenPlugin(this);
        // init runs before the command and listener are registered, so neither can reach the core
        // before it is initialized.
        this.plugin.init();

        // Register commands
        getServer().getCommandMap().register("privaren", new NukkitCommandExecutor(plugin));

        // Register listeners
        getServer().getPluginManager().registerEvents(new NukkitPlayerListener(plugin), this);
    }

    @Override
    public void onDisable() {
        // plugin is still null if onEnable failed before the core was constructed, and then there
        // is nothing to shut down.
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
        return PlatformType.NUKKIT;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        // Built anew on each call from the Nukkit version string.
        return new PlatformInfo("Nukkit", getServer().getNukkitVersion());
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
        // Each call wraps every online player in a new NukkitCommandSender, mapped from the values
        // of the server's online player map.
        return getServer().getOnlinePlayers().values().stream()
                .map(NukkitCommandSender::new);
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
        // Runs the command with the server console as its sender.
        getServer().dispatchCommand(getServer().getConsoleSender(), command);
    }

    @Override
    public double getTps() {
        // Nukkit provides TPS directly
        return getServer().getTicksPerSecond();
    }

    @Override
    public String getMotd() {
        return getServer().getMotd();
    }

    @Override
    public int getServerPort() {
        return getServer().getPort();
    }
}

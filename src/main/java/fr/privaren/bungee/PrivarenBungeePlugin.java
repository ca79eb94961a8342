package fr.privaren.bungee;

import fr.privaren.bungee.command.BungeeCommandExecutor;
import fr.privaren.bungee.command.BungeeCommandSender;
import fr.privaren.bungee.listener.BungeePlayerListener;
import fr.privaren.common.PrivarenPlatform;
import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.PlatformInfo;
import fr.privaren.common.PlatformType;
import fr.privaren.common.command.CommandSender;
import fr.privaren.common.logger.JavaLoggerAdapter;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.scheduler.JavaSchedulerAdapter;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * BungeeCord entry point and platform bridge. The shared PrivarenPlugin reads the logger, scheduler
 * and proxy data back through these overrides.
 */
public class PrivarenBungeePlugin extends Plugin implements PrivarenPlatform {

    /**
     * Null until onEnable reaches the constructor call, and onDisable checks for that.
     */
    private PrivarenPlugin plugin;
    private LoggerAdapter loggerAdapter;
    private SchedulerAdapter schedulerAdapter;

    @Override
    public void onEnable() {
        // Both adapters must exist before PrivarenPlugin is built, because init logs through
        // getLoggerAdapter and may schedule work.
        this.loggerAdapter = new JavaLoggerAdapter(getLogger());
        this.schedulerAdapter = new JavaSchedulerAdapter();

        this.plugin = new PrivarenPlugin(this);
        // init runs before the command and listener are registered, so neither can reach a core
        // that has not started.
        this.plugin.init();

        getProxy().getPluginManager().registerCommand(this, new BungeeCommandExecutor(plugin));
        getProxy().getPluginManager().registerListener(this, new BungeePlayerListener(plugin));
    }

    @Override
    public void onDisable() {
        // Skips shutdown when onEnable never built the core, for example if it threw before the
        // constructor call.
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
        return PlatformType.BUNGEE;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        // Builds a new PlatformInfo on each call from the running proxy's name and version.
        return new PlatformInfo(getProxy().getName(), getProxy().getVersion());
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
        // Each call builds a fresh stream, wrapping every connected player so the core sees the
        // shared sender type.
        return getProxy().getPlayers().stream()
            .map(BungeeCommandSender::new);
    }

    @Override
    public int getMaxPlayers() {
        // The maximum shown in the server list, as on Velocity.
        return listener().getMaxPlayers();
    }

    @Override
    public int getOnlinePlayerCount() {
        return getProxy().getOnlineCount();
    }

    @Override
    public void dispatchConsoleCommand(String command) {
        getProxy().getPluginManager().dispatchCommand(getProxy().getConsole(), command);
    }

    @Override
    public String getMotd() {
        return listener().getMotd();
    }

    @Override
    public int getServerPort() {
        return listener().getHost().getPort();
    }

    /**
     * A proxy may listen on several addresses; the first one configured stands for the proxy.
     */
    private ListenerInfo listener() {
        // With no listener configured, next throws NoSuchElementException, and that reaches the
        // callers getMaxPlayers, getMotd and getServerPort.
        return getProxy().getConfig().getListeners().iterator().next();
    }
}

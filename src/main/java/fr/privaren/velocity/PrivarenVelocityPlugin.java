/*
 * Serves as the entry point on the Velocity proxy and as the Velocity implementation of
 * PrivarenPlatform, through which the shared PrivarenPlugin reaches logging, scheduling, players,
 * configuration and the console. Velocity injects the server, logger and data directory at
 * construction. ProxyInitializeEvent then builds the adapters, then the shared plugin, and then
 * registers the /privaren command and the player listener against that plugin. ProxyShutdownEvent
 * hands shutdown to the shared plugin, and the remaining getters answer on demand from live proxy
 * state.
 */
package fr.privaren.velocity;

import com.google.inject.Inject;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandMeta;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.plugin.Dependency;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ProxyServer;

import fr.privaren.common.PrivarenPlatform;
import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.PlatformInfo;
import fr.privaren.common.PlatformType;
import fr.privaren.common.command.CommandSender;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.logger.Slf4jLoggerAdapter;
import fr.privaren.common.scheduler.SchedulerAdapter;
import fr.privaren.velocity.command.VelocityCommandExecutor;
import fr.privaren.velocity.command.VelocityCommandSender;
import fr.privaren.velocity.listener.VelocityPlayerListener;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.slf4j.Logger;

/**
 * The id "privaren" is also the key that getPluginVersion looks up. The dependency is marked
 * optional, so the proxy loads this plugin without it.
 */
@Plugin(
    id = "privaren",
    name = "Privaren",
    version = "{{version}}",
    description = "Cross-platform Minecraft statistics plugin",
    url = "https://stats-plugin.example",
    authors = {"Example Author"},
    dependencies = {
        @Dependency(id = "luckperms", optional = true)
    }
)
public class PrivarenVelocityPlugin implements PrivarenPlatform {

    private final ProxyServer server;
    private final Logger logger;
    private final Path dataDirectory;

    // Null until onProxyInitialize runs. The command executor and the listener receive this
    // instance, not the platform.
    private PrivarenPlugin plugin;
    private LoggerAdapter loggerAdapter;
    private SchedulerAdapter schedulerAdapter;

    @Inject
    public PrivarenVelocityPlugin(ProxyServer server, Logger logger, @DataDirectory Path dataDirectory) {
        this.server = server;
        this.logger = logger;
        this.dataDirectory = dataDirectory;
    }

    // The adapters are assigned before PrivarenPlugin is built and initialised. Until this event
    // runs, getLoggerAdapter and getSchedulerAdapter return null.
    @Subscribe
    public void onProxyInitialize(ProxyInitializeEvent event) {
        this.loggerAdapter = new Slf4jLoggerAdapter(logger);
        // The scheduler adapter keeps this instance as the task owner that Velocity's scheduler
        // requires.
        this.schedulerAdapter = new VelocitySchedulerAdapter(this, server);

        this.plugin = new PrivarenPlugin(this);
        // init completes before the command and listener are registered, so neither can be called
        // against an uninitialised plugin.
        this.plugin.init();

        // Register command
        CommandManager commandManager = server.getCommandManager();
        CommandMeta commandMeta = commandManager.metaBuilder("privaren")
            .aliases("privaren")
            .build();
        // The executor captures the plugin built above, so it has to be created after that
        // assignment.
        commandManager.register(commandMeta, new VelocityCommandExecutor(plugin));

        // Register listener
        server.getEventManager().register(this, new VelocityPlayerListener(plugin));
    }

    @Subscribe
    public void onProxyShutdown(ProxyShutdownEvent event) {
        // The field is null if initialisation never reached the PrivarenPlugin constructor, for
        // example when building an adapter threw.
        if (plugin != null) {
            plugin.shutdown();
        }
    }

    public ProxyServer getServer() {
        return server;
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
        return PlatformType.VELOCITY;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        return new PlatformInfo("Velocity", server.getVersion().getVersion());
    }

    @Override
    public String getPluginVersion() {
        // Looks the plugin up by its id. If the container or its version is absent, the same
        // literal as in the @Plugin annotation is returned.
        return server.getPluginManager().getPlugin("privaren")
            .flatMap(plugin -> plugin.getDescription().getVersion())
            .map(Object::toString)
            .orElse("{{version}}");
    }

    @Override
    public Path getDataDirectory() {
        return dataDirectory;
    }

    @Override
    public Stream<CommandSender> getOnlinePlayers() {
        // Wraps each connected player in a new VelocityCommandSender, so callers can message or
        // permission-check players without Velocity types.
        return server.getAllPlayers().stream()
            .map(VelocityCommandSender::new);
    }

    @Override
    public int getMaxPlayers() {
        // Returns the maximum player count configured for display in the server list.
        return server.getConfiguration().getShowMaxPlayers();
    }

    @Override
    public int getOnlinePlayerCount() {
        return server.getPlayerCount();
    }

    @Override
    public void dispatchConsoleCommand(String command) {
        // Runs the command as the proxy console and ignores the returned future, so its completion
        // and any errors are not seen here.
        server.getCommandManager().executeAsync(server.getConsoleCommandSource(), command);
    }

    @Override
    public String getMotd() {
        // The configured MOTD component is flattened to section-sign legacy text, and formatting
        // that has no legacy code is lost.
        return LegacyComponentSerializer.legacySection().serialize(server.getConfiguration().getMotd());
    }

    @Override
    public int getServerPort() {
        // Reads the port from the address the proxy is bound to.
        return server.getBoundAddress().getPort();
    }
}

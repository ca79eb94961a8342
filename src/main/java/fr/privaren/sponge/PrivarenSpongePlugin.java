/*
 * Sponge plugin entry point that acts as the PrivarenPlatform for the shared PrivarenPlugin core.
 * Sponge injects the container, logger, private config directory and game; the core is built and
 * initialized once the server has started, the command is registered in its own lifecycle event,
 * and the core is shut down when the engine stops. The other methods read live values from
 * Sponge.server(), wrap players as common CommandSenders and turn the MOTD component into legacy
 * text.
 */
package fr.privaren.sponge;

import com.google.inject.Inject;

import fr.privaren.common.PrivarenPlatform;
import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.PlatformInfo;
import fr.privaren.common.PlatformType;
import fr.privaren.common.command.CommandSender;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.scheduler.JavaSchedulerAdapter;
import fr.privaren.common.scheduler.SchedulerAdapter;
import fr.privaren.sponge.command.SpongeCommandExecutor;
import fr.privaren.sponge.command.SpongeCommandSender;
import fr.privaren.sponge.listener.SpongePlayerListener;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.apache.logging.log4j.Logger;
import org.spongepowered.api.Game;
import org.spongepowered.api.Server;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.Command;
import org.spongepowered.api.config.ConfigDir;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.lifecycle.RegisterCommandEvent;
import org.spongepowered.api.event.lifecycle.StartedEngineEvent;
import org.spongepowered.api.event.lifecycle.StoppingEngineEvent;
import org.spongepowered.plugin.PluginContainer;
import org.spongepowered.plugin.builtin.jvm.Plugin;

@Plugin("privaren")
public class PrivarenSpongePlugin implements PrivarenPlatform {

    private final PluginContainer container;
    private final Logger logger;
    private final Path configDir;
    private final Game game;

    private PrivarenPlugin plugin;
    private LoggerAdapter loggerAdapter;
    private SchedulerAdapter schedulerAdapter;

    /**
     * Filled by Guice injection; configDir with sharedRoot false is a directory for this plugin
     * alone rather than the shared config root.
     */
    @Inject
    public PrivarenSpongePlugin(
            final PluginContainer container,
            final Logger logger,
            @ConfigDir(sharedRoot = false) final Path configDir,
            final Game game) {
        this.container = container;
        this.logger = logger;
        this.configDir = configDir;
        this.game = game;
    }

    @Listener
    public void onServerStarted(final StartedEngineEvent<Server> event) {
        // Initialize adapters
        this.loggerAdapter = new Log4jLoggerAdapter(logger);
        // Uses the common Java scheduler rather than Sponge's task API, so PrivarenPlugin drives its
        // own threads here.
        this.schedulerAdapter = new JavaSchedulerAdapter();

        // Initialize plugin
        this.plugin = new PrivarenPlugin(this);
        // Listeners are registered after init, so player events only reach an initialized core.
        this.plugin.init();

        // Register listeners
        Sponge.eventManager().registerListeners(container, new SpongePlayerListener(plugin));
    }

    @Listener
    public void onRegisterCommands(final RegisterCommandEvent<Command.Parameterized> event) {
        // Takes the platform rather than the core; plugin is only assigned in onServerStarted, so
        // it may still be null when this event fires.
        SpongeCommandExecutor executor = new SpongeCommandExecutor(this);
        // The alias is the same as the primary name, so only "privaren" is registered.
        event.register(container, executor.buildCommand(), "privaren", "privaren");
    }

    @Listener
    public void onServerStopping(final StoppingEngineEvent<Server> event) {
        // Skips shutdown when the started event never built the core.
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
        return PlatformType.SPONGE;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        // Reports the Minecraft version name, not the version of Sponge itself.
        return new PlatformInfo("Sponge", 
                Sponge.platform().minecraftVersion().name());
    }

    @Override
    public String getPluginVersion() {
        return container.metadata().version().toString();
    }

    @Override
    public Path getDataDirectory() {
        return configDir;
    }

    @Override
    public Stream<CommandSender> getOnlinePlayers() {
        return Sponge.server().onlinePlayers().stream()
                .map(SpongeCommandSender::new);
    }

    @Override
    public int getMaxPlayers() {
        return Sponge.server().maxPlayers();
    }

    @Override
    public int getOnlinePlayerCount() {
        return Sponge.server().onlinePlayers().size();
    }

    @Override
    public void dispatchConsoleCommand(String command) {
        try {
            // Runs as the system subject; any failure is logged along with the command text
            // instead of reaching the caller.
            Sponge.server().commandManager().process(Sponge.systemSubject(), command);
        } catch (Exception e) {
            logger.error("Failed to execute command: " + command, e);
        }
    }

    @Override
    public double getTps() {
        return Sponge.server().ticksPerSecond();
    }

    @Override
    public String getMotd() {
        // Legacy section serialization turns the MOTD component into a plain string carrying §
        // formatting codes.
        return LegacyComponentSerializer.legacySection().serialize(Sponge.server().motd());
    }

    @Override
    public int getServerPort() {
        // An empty boundAddress falls back to 25565, so a port number is always returned.
        return Sponge.server().boundAddress()
                .map(addr -> addr.getPort())
                .orElse(25565);
    }
}

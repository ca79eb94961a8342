package standin.sponge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.inject.Inject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.api.Game;
import org.spongepowered.api.Platform;
import org.spongepowered.api.Server;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.Command;
import org.spongepowered.api.command.CommandCause;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.manager.CommandManager;
import org.spongepowered.api.config.ConfigDir;
import org.spongepowered.api.entity.living.player.server.ServerPlayer;
import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.Order;
import org.spongepowered.api.event.lifecycle.RegisterCommandEvent;
import org.spongepowered.api.event.lifecycle.StartedEngineEvent;
import org.spongepowered.api.event.lifecycle.StoppingEngineEvent;
import org.spongepowered.api.event.network.ServerSideConnectionEvent;
import org.spongepowered.api.network.ServerSideConnection;
import org.spongepowered.api.service.permission.Subject;
import org.spongepowered.plugin.PluginContainer;
import org.spongepowered.plugin.builtin.jvm.Plugin;

import standin.Host;

/**
 * Stand-in, not a real Sponge server: it loads the plug-ins named in META-INF/sponge_plugins.json
 * as Sponge does (container, Log4j logger, config folder and game given to the @Inject
 * constructor), posts the lifecycle events in Sponge's order, fires the players' connection
 * events and runs the registered commands. FOLDER/server.properties may set max-players, motd and
 * server-port. The console has every permission, players none.
 */
public class SpongeHost extends Host implements Game, Server, EventManager, CommandManager {

    private static final String MINECRAFT_VERSION = "1.21.1";

    /** One @Listener method of a registered object. */
    private record Registration(Order order, Object target, Method method) {
    }

    private final Properties settings = new Properties();
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, OnlinePlayer> players = new ConcurrentHashMap<>();
    private final ConsoleSubject console = new ConsoleSubject();
    /** The last ticks' start times, from which ticksPerSecond is measured. */
    private final Deque<Long> ticks = new ArrayDeque<>();

    public SpongeHost(Path folder) {
        super(folder);
    }

    @Override
    public void start() throws Exception {
        Path properties = folder.resolve("server.properties");
        if (Files.exists(properties)) {
            try (Reader in = Files.newBufferedReader(properties, StandardCharsets.UTF_8)) {
                settings.load(in);
            }
        }
        // Log4j's default configuration (log4j-core, on the run and test classpath) then prints
        // INFO and above, as a server console does.
        if (System.getProperty("org.apache.logging.log4j.level") == null) {
            System.setProperty("org.apache.logging.log4j.level", "INFO");
        }
        Sponge.setGame(this);
        pool.scheduleAtFixedRate(this::tick, 0, 50, TimeUnit.MILLISECONDS);

        JsonObject descriptor;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("META-INF/sponge_plugins.json")) {
            descriptor = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement element : descriptor.getAsJsonArray("plugins")) {
            JsonObject entry = element.getAsJsonObject();
            String id = entry.get("id").getAsString();
            String version = entry.get("version").getAsString();
            Class<?> main = Class.forName(entry.get("entrypoint").getAsString());
            Plugin annotation = main.getAnnotation(Plugin.class);
            if (annotation == null || !annotation.value().equals(id)) {
                throw new IllegalStateException(main.getName() + " is not @Plugin(\"" + id + "\")");
            }
            PluginContainer container = () -> () -> version;
            registerListeners(container, construct(main, id, container));
        }

        // Sponge's order: commands are registered while the server starts, before it has started.
        RegisterCommandEvent<Command.Parameterized> register = (container, command, alias, aliases) -> {
            commands.put(alias.toLowerCase(), command);
            for (String other : aliases) {
                commands.put(other.toLowerCase(), command);
            }
        };
        post(register);
        post(new StartedEngineEvent<Server>() { });
    }

    /** Calls the @Inject constructor with what Sponge gives a plug-in. */
    private Object construct(Class<?> main, String id, PluginContainer container) throws Exception {
        for (Constructor<?> constructor : main.getConstructors()) {
            if (!constructor.isAnnotationPresent(Inject.class)) continue;
            Parameter[] parameters = constructor.getParameters();
            Object[] values = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Class<?> type = parameters[i].getType();
                ConfigDir dir = parameters[i].getAnnotation(ConfigDir.class);
                if (type == PluginContainer.class) {
                    values[i] = container;
                } else if (type == Logger.class) {
                    values[i] = LogManager.getLogger(id);
                } else if (type == Game.class) {
                    values[i] = this;
                } else if (type == Path.class && dir != null) {
                    values[i] = dir.sharedRoot() ? folder.resolve("config") : folder.resolve("config").resolve(id);
                } else {
                    throw new IllegalStateException("Cannot give " + main.getName() + " a " + type.getName());
                }
            }
            return constructor.newInstance(values);
        }
        throw new IllegalStateException(main.getName() + " has no @Inject constructor");
    }

    @Override
    public void join(String name, String ip) {
        OnlinePlayer player = new OnlinePlayer(name, new InetSocketAddress(ip, 25565));
        players.put(name, player);
        post((ServerSideConnectionEvent.Join) () -> player);
    }

    @Override
    public void quit(String name) {
        OnlinePlayer player = players.get(name);
        if (player == null) return;
        post((ServerSideConnectionEvent.Disconnect) () -> player);
        players.remove(name);
    }

    @Override
    public void command(String player, String line) {
        Subject subject = player == null ? console : players.get(player);
        if (subject == null) {
            print("No such player");
            return;
        }
        try {
            process(subject, line.startsWith("/") ? line.substring(1) : line);
        } catch (IllegalArgumentException e) {
            ((Audience) subject).sendMessage(Component.text(e.getMessage()));
        } catch (RuntimeException e) {
            print("Command failed: " + e);
        }
    }

    @Override
    protected void disable() {
        post(new StoppingEngineEvent<Server>() { });
    }

    /** Gives the event to every listener method whose parameter takes it, in listener order. */
    private void post(Object event) {
        for (Registration registration : listeners) {
            if (!registration.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                registration.method().invoke(registration.target(), event);
            } catch (ReflectiveOperationException e) {
                print("Could not pass the event to " + registration.method().getName() + ": " + e.getCause());
            }
        }
    }

    private synchronized void tick() {
        ticks.addLast(System.nanoTime());
        if (ticks.size() > 21) ticks.removeFirst();
    }

    // Game

    @Override
    public EventManager eventManager() {
        return this;
    }

    @Override
    public Platform platform() {
        return () -> () -> MINECRAFT_VERSION;
    }

    @Override
    public Server server() {
        return this;
    }

    @Override
    public Subject systemSubject() {
        return console;
    }

    // EventManager

    @Override
    public void registerListeners(PluginContainer plugin, Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            Listener annotation = method.getAnnotation(Listener.class);
            if (annotation != null && method.getParameterCount() == 1) {
                listeners.add(new Registration(annotation.order(), listener, method));
            }
        }
        listeners.sort(Comparator.comparing(Registration::order));
    }

    // CommandManager

    /** A refusal, or an unknown command, is thrown as an IllegalArgumentException. */
    @Override
    public CommandResult process(Subject subject, String arguments) {
        String[] words = arguments.trim().split("\\s+", 2);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            throw new IllegalArgumentException("Unknown command: " + words[0]);
        }
        return command.process(subject, words.length > 1 ? words[1] : "");
    }

    // Server

    @Override
    public Collection<ServerPlayer> onlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public int maxPlayers() {
        return Integer.parseInt(settings.getProperty("max-players", "20").trim());
    }

    @Override
    public CommandManager commandManager() {
        return this;
    }

    /** Measured over the last 20 ticks; 20 until two ticks have run. */
    @Override
    public synchronized double ticksPerSecond() {
        if (ticks.size() < 2) return 20.0;
        double seconds = (ticks.getLast() - ticks.getFirst()) / 1e9;
        return Math.min(20.0, (ticks.size() - 1) / seconds);
    }

    @Override
    public Component motd() {
        return LegacyComponentSerializer.legacySection().deserialize(settings.getProperty("motd", "A Minecraft Server"));
    }

    @Override
    public Optional<InetSocketAddress> boundAddress() {
        return Optional.of(new InetSocketAddress(Integer.parseInt(settings.getProperty("server-port", "25565").trim())));
    }

    private static String text(Component message) {
        return LegacyComponentSerializer.legacySection().serialize(message);
    }

    /** The console: every permission, and its messages print as they are. */
    private class ConsoleSubject implements Subject, CommandCause, Audience {

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public Audience audience() {
            return this;
        }

        @Override
        public void sendMessage(Component message) {
            print(text(message));
        }
    }

    private class OnlinePlayer implements ServerPlayer {

        private final String name;
        private final UUID uniqueId;
        private final InetSocketAddress address;

        OnlinePlayer(String name, InetSocketAddress address) {
            this.name = name;
            this.uniqueId = offlineUuid(name);
            this.address = address;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public UUID uniqueId() {
            return uniqueId;
        }

        @Override
        public ServerSideConnection connection() {
            return () -> address;
        }

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }

        @Override
        public void sendMessage(Component message) {
            print("[to " + name + "] " + text(message));
        }
    }
}

/*
 * Loads the plug-ins in sponge_plugins.json into one object acting as game, server, event and
 * command manager and console; start fills the listener and command maps that join, quit and
 * command use.
 */
package standin.sponge;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.manager.CommandManager;
import org.spongepowered.api.entity.living.player.server.ServerPlayer;
import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.lifecycle.RegisterCommandEvent;
import org.spongepowered.api.event.lifecycle.StartedEngineEvent;
import org.spongepowered.api.event.lifecycle.StoppingEngineEvent;
import org.spongepowered.api.event.network.ServerSideConnectionEvent;
import org.spongepowered.api.network.ServerSideConnection;
import org.spongepowered.api.service.permission.Subject;
import org.spongepowered.plugin.PluginContainer;

import standin.Host;

/**
 * Stand-in, not a real Sponge server: it loads the plug-ins named in META-INF/sponge_plugins.json
 * as Sponge does (container, Log4j logger, config folder and game given to the constructor), posts
 * the lifecycle events in Sponge's order, fires the players' connection events and runs the
 * registered commands. It is also the console, a subject and audience as Sponge's is, which has
 * every permission; players have none.
 */
public class SpongeHost extends Host implements Game, Server, EventManager, CommandManager,
        Subject, Audience {

    /** Each @Listener method with the object it belongs to. */
    private final List<Map.Entry<Object, Method>> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, OnlinePlayer> players = new ConcurrentHashMap<>();

    public SpongeHost(Path folder) {
        super(folder);
    }

    @Override
    public void start() throws Exception {
        // Log4j's default configuration then prints INFO and above, as a server console does.
        if (System.getProperty("org.apache.logging.log4j.level") == null) {
            System.setProperty("org.apache.logging.log4j.level", "INFO");
        }
        Sponge.setGame(this);

        try (InputStream in = getClass().getClassLoader().getResourceAsStream("META-INF/sponge_plugins.json")) {
            JsonObject descriptor = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject();
            for (JsonElement element : descriptor.getAsJsonArray("plugins")) {
                JsonObject entry = element.getAsJsonObject();
                String id = entry.get("id").getAsString();
                String version = entry.get("version").getAsString();
                PluginContainer container = () -> () -> version;
                Class<?> main = Class.forName(entry.get("entrypoint").getAsString());
                // Sponge builds a plug-in through Guice injection; this takes the first public
                // constructor whatever its annotations.
                registerListeners(container, construct(main.getConstructors()[0], id, container));
            }
        }

        // Sponge's order: commands are registered while the server starts, before it has started.
        RegisterCommandEvent<Command.Parameterized> register = (container, command, alias, aliases) -> {
            commands.put(alias.toLowerCase(), command);
            for (String other : aliases) {
                commands.put(other.toLowerCase(), command);
            }
        };
        // Only these two lifecycle events are posted; Sponge also posts others, such as
        // StartingEngineEvent, that listeners here never get.
        post(register);
        post(new StartedEngineEvent<Server>() { });
    }

    private Object construct(Constructor<?> constructor, String id, PluginContainer container) throws Exception {
        Class<?>[] types = constructor.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == PluginContainer.class) {
                values[i] = container;
            } else if (types[i] == Logger.class) {
                // Any other parameter type gets the config folder, where Sponge injects by type
                // and annotation.
                values[i] = LogManager.getLogger(id);
            } else if (types[i] == Game.class) {
                values[i] = this;
            } else {
                // The @ConfigDir(sharedRoot = false) folder.
                values[i] = folder.resolve("config").resolve(id);
            }
        }
        return constructor.newInstance(values);
    }

    @Override
    public void join(String name, String ip) {
        OnlinePlayer player = new OnlinePlayer(name, ip);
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
        Subject subject = player == null ? this : players.get(player);
        if (subject == null) {
            print("No such player");
            return;
        }
        try {
            process(subject, line.startsWith("/") ? line.substring(1) : line);
        } catch (IllegalArgumentException e) {
            ((Audience) subject).sendMessage(Component.text(e.getMessage()));
        }
    }

    @Override
    protected void disable() {
        post(new StoppingEngineEvent<Server>() { });
    }

    /** Gives the event to every listener method whose parameter takes it, in listener order. */
    private void post(Object event) {
        for (Map.Entry<Object, Method> listener : listeners) {
            Method method = listener.getValue();
            // Only the raw class is matched, so a listener for any RegisterCommandEvent type gets
            // this one, unlike Sponge, which also checks the generic type.
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(listener.getKey(), event);
            } catch (ReflectiveOperationException e) {
                print("Could not pass the event to " + method.getName() + ": " + e.getCause());
            }
        }
    }

    @Override
    public EventManager eventManager() {
        return this;
    }

    @Override
    public Platform platform() {
        return () -> () -> "1.21.1";
    }

    @Override
    public Server server() {
        return this;
    }

    @Override
    public Subject systemSubject() {
        return this;
    }

    @Override
    public void registerListeners(PluginContainer plugin, Object listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(Listener.class)) {
                listeners.add(Map.entry(listener, method));
            }
        }
        listeners.sort(Comparator.comparing(entry -> entry.getValue().getAnnotation(Listener.class).order()));
    }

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

    @Override
    public Collection<ServerPlayer> onlinePlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public int maxPlayers() {
        // Fixed, as are the tick rate, MOTD, bound address and platform version; Sponge takes
        // these from the running server.
        return 20;
    }

    @Override
    public CommandManager commandManager() {
        return this;
    }

    @Override
    public double ticksPerSecond() {
        return 20.0;
    }

    @Override
    public Component motd() {
        return Component.text("A Minecraft Server");
    }

    @Override
    public Optional<InetSocketAddress> boundAddress() {
        return Optional.of(new InetSocketAddress(25565));
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        print(text(message));
    }

    private static String text(Component message) {
        return LegacyComponentSerializer.legacySection().serialize(message);
    }

    private class OnlinePlayer implements ServerPlayer {

        private final String name;
        private final String ip;

        OnlinePlayer(String name, String ip) {
            this.name = name;
            this.ip = ip;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public UUID uniqueId() {
            return offlineUuid(name);
        }

        @Override
        public ServerSideConnection connection() {
            // The port is always 25565, not the client's own.
            return () -> new InetSocketAddress(ip, 25565);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Players never hold a permission, whereas Sponge asks its permission service.
            return false;
        }

        @Override
        public void sendMessage(Component message) {
            print("[to " + name + "] " + text(message));
        }
    }
}

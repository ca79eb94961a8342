/*
 * Reads the plug-in's main class when constructed and builds it in start; that instance and any
 * registered listeners get events synchronously on the calling thread, while commands and tasks
 * run on the host's pool.
 */
package standin.velocity;

import com.google.gson.JsonParser;
import com.google.inject.Inject;
import com.velocitypowered.api.command.Command;
import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.command.CommandMeta;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.PluginContainer;
import com.velocitypowered.api.plugin.PluginDescription;
import com.velocitypowered.api.plugin.PluginManager;
import com.velocitypowered.api.plugin.annotation.DataDirectory;
import com.velocitypowered.api.proxy.ConsoleCommandSource;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.config.ProxyConfig;
import com.velocitypowered.api.scheduler.ScheduledTask;
import com.velocitypowered.api.scheduler.Scheduler;
import com.velocitypowered.api.util.ProxyVersion;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.slf4j.LoggerFactory;

/**
 * Stand-in, not the real Velocity proxy: builds the main class named in velocity-plugin.json
 * through its @Inject constructor, posts the proxy and connection events to @Subscribe methods,
 * runs commands through the CommandManager and tasks on the host's pool. Its configuration is
 * fixed: 500 shown, MOTD "A Velocity Server", bound to port 25577.
 */
public class VelocityHost extends standin.Host
        implements ProxyServer, ProxyConfig, EventManager, CommandManager, Scheduler {

    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacySection();

    private final Class<?> main = mainClass();
    private final Plugin info = main.getAnnotation(Plugin.class);
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final ConsoleCommandSource console = new ConsoleCommandSource() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print(LEGACY.serialize(message));
        }
    };

    public VelocityHost(Path folder) {
        super(folder);
        // slf4j-simple writes to stderr unless told otherwise; the console shows one stream.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        // mvn -q sets slf4j-simple's default level to error for the whole JVM; the plug-in's
        // logger still prints its info lines unless a level is given for it.
        System.setProperty("org.slf4j.simpleLogger.log.privaren",
            System.getProperty("org.slf4j.simpleLogger.log.privaren", "info"));
    }

    @Override
    public void start() throws Exception {
        Constructor<?> constructor = Arrays.stream(main.getConstructors())
            .filter(c -> c.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        Object[] arguments = Arrays.stream(constructor.getParameters()).map(this::inject).toArray();
        // Velocity registers the main instance as a listener itself.
        listeners.add(constructor.newInstance(arguments));
        post(new ProxyInitializeEvent());
    }

    /** The proxy finds a plug-in's main class through velocity-plugin.json at the root of its jar. */
    private static Class<?> mainClass() {
        try (InputStream in = VelocityHost.class.getClassLoader().getResourceAsStream("velocity-plugin.json")) {
            return Class.forName(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                .getAsJsonObject().get("main").getAsString());
        } catch (Exception e) {
            throw new IllegalStateException("No plug-in in velocity-plugin.json", e);
        }
    }

    /** What Velocity injects for a constructor parameter of this type. */
    private Object inject(Parameter parameter) {
        if (parameter.getType() == ProxyServer.class) return this;
        if (parameter.getType() == org.slf4j.Logger.class) return LoggerFactory.getLogger(info.id());
        if (parameter.isAnnotationPresent(DataDirectory.class)) return folder.resolve("plugins").resolve(info.id());
        // Velocity injects through Guice with more bindings, such as PluginContainer; here any
        // other parameter makes start fail.
        throw new IllegalArgumentException("Nothing to inject into " + parameter);
    }

    @Override
    protected void disable() {
        post(new ProxyShutdownEvent());
    }

    /** A player on an offline-mode proxy: no permissions, messages printed with its name. */
    @Override
    public void join(String name, String ip) {
        Player player = new Player() {
            @Override
            public UUID getUniqueId() {
                return offlineUuid(name);
            }

            @Override
            public String getUsername() {
                return name;
            }

            @Override
            public InetSocketAddress getRemoteAddress() {
                // The port is always 0, not the client's own.
                return new InetSocketAddress(ip, 0);
            }

            @Override
            public boolean hasPermission(String permission) {
                return false;
            }

            @Override
            public void sendMessage(Component message) {
                print("[to " + name + "] " + LEGACY.serialize(message));
            }
        };
        players.put(name, player);
        post(new PostLoginEvent(player));
    }

    @Override
    public void quit(String name) {
        Player player = players.remove(name);
        if (player != null) post(new DisconnectEvent(player));
    }

    @Override
    public void command(String player, String line) {
        CommandSource source = player == null ? console : players.get(player);
        if (source == null) {
            print("No such player");
            return;
        }
        try {
            executeAsync(source, line).join();
        } catch (CompletionException e) {
            print("[ERROR] " + line + " failed: " + e.getCause());
        }
    }

    @Override
    public void tab(String line) {
        Call call = call(console, line);
        if (call.command() instanceof SimpleCommand simple) {
            print("Completions: " + simple.suggestAsync(call).join());
        } else {
            print("No completions");
        }
    }

    private void post(Object event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Handlers run in listener and reflection order, ignoring @Subscribe's order, and
                // on the caller's thread, whereas Velocity fires events asynchronously and orders
                // their handlers.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        print("[ERROR] " + event.getClass().getSimpleName() + " failed: " + e.getCause());
                    }
                }
            }
        }
    }

    @Override
    public CommandManager getCommandManager() {
        return this;
    }

    @Override
    public EventManager getEventManager() {
        return this;
    }

    @Override
    public Scheduler getScheduler() {
        return this;
    }

    @Override
    public ProxyVersion getVersion() {
        // A fixed version string, not the running proxy's.
        return () -> "3.4.0-stand-in";
    }

    @Override
    public PluginManager getPluginManager() {
        PluginDescription description = () -> Optional.of(info.version());
        PluginContainer container = () -> description;
        // Only the loaded plug-in is known, and a new container is built on each call.
        return id -> id.equals(info.id()) ? Optional.of(container) : Optional.empty();
    }

    @Override
    public Collection<Player> getAllPlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public ProxyConfig getConfiguration() {
        return this;
    }

    @Override
    public int getPlayerCount() {
        return players.size();
    }

    @Override
    public ConsoleCommandSource getConsoleCommandSource() {
        return console;
    }

    @Override
    public InetSocketAddress getBoundAddress() {
        // Fixed, as are the shown player limit and MOTD below; Velocity takes these from its
        // configuration file.
        return new InetSocketAddress("0.0.0.0", 25577);
    }

    @Override
    public int getShowMaxPlayers() {
        return 500;
    }

    @Override
    public Component getMotd() {
        return LEGACY.deserialize("§3A Velocity Server");
    }

    @Override
    public void register(Object plugin, Object listener) {
        listeners.add(listener);
    }

    @Override
    public CommandMeta.Builder metaBuilder(String alias) {
        List<String> aliases = new ArrayList<>(List.of(alias));
        return new CommandMeta.Builder() {
            @Override
            public CommandMeta.Builder aliases(String... more) {
                aliases.addAll(Arrays.asList(more));
                return this;
            }

            @Override
            public CommandMeta build() {
                return () -> aliases;
            }
        };
    }

    @Override
    public void register(CommandMeta meta, Command command) {
        meta.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
    }

    /** Runs on the pool, as Velocity runs commands off the caller's thread. */
    @Override
    public CompletableFuture<Boolean> executeAsync(CommandSource source, String line) {
        return CompletableFuture.supplyAsync(() -> {
            Call call = call(source, line);
            // BrigadierCommand and RawCommand registrations end here as unknown commands, though
            // Velocity runs them.
            if (!(call.command() instanceof SimpleCommand simple)) {
                source.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
                return false;
            }
            if (!simple.hasPermission(call)) {
                source.sendMessage(LEGACY.deserialize("§cYou do not have permission to run this command."));
                return false;
            }
            simple.execute(call);
            return true;
        }, pool);
    }

    @Override
    public TaskBuilder buildTask(Object plugin, Runnable task) {
        return new TaskBuilder() {
            private long delay;
            private long repeat;

            @Override
            public TaskBuilder delay(long time, TimeUnit unit) {
                delay = unit.toMillis(time);
                return this;
            }

            @Override
            public TaskBuilder repeat(long time, TimeUnit unit) {
                repeat = unit.toMillis(time);
                return this;
            }

            @Override
            public ScheduledTask schedule() {
                Future<?> future = repeat > 0
                    ? pool.scheduleAtFixedRate(task, delay, repeat, TimeUnit.MILLISECONDS)
                    : pool.schedule(task, delay, TimeUnit.MILLISECONDS);
                return () -> future.cancel(false);
            }
        };
    }

    /** A command line split as SimpleCommand gets it: the words after the alias. */
    private record Call(CommandSource source, Command command, String[] arguments)
            implements SimpleCommand.Invocation {
    }

    private Call call(CommandSource source, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        return new Call(source, commands.get(words[0].toLowerCase()), Arrays.copyOfRange(words, 1, words.length));
    }
}

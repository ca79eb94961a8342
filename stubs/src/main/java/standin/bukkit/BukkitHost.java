/*
 * Acts as Bukkit's Server, PluginManager and scheduler at once for the one plug-in named in
 * plugin.yml, keeping its commands, listeners, players and task futures in its own maps and lists.
 */
package standin.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import standin.Host;

/**
 * Stand-in, not a real Bukkit server: loads the plug-in named by plugin.yml, fires join and quit
 * to its listeners, runs its commands and its scheduled tasks (50 ms a tick), and lists a
 * "PlaceholderAPI" plug-in so that expansions register.
 */
public class BukkitHost extends Host implements Server, PluginManager, BukkitScheduler {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<UUID, Player> players = new ConcurrentHashMap<>();
    private final List<Future<?>> tasks = new CopyOnWriteArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    public BukkitHost(Path folder) {
        super(folder);
    }

    @Override
    public void start() throws Exception {
        Bukkit.setServer(this);
        Map<String, String> yml = readPluginYml();
        String name = yml.get("name");
        plugin = (JavaPlugin) Class.forName(yml.get("main")).getConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, yml.get("version")),
            new File(folder.toFile(), "plugins/" + name), logger(name));
        // Real Bukkit calls onLoad before onEnable, but this host never calls onLoad.
        plugin.onEnable();
    }

    /** The top-level keys of plugin.yml, and each command under "commands:". */
    private Map<String, String> readPluginYml() throws Exception {
        Map<String, String> values = new HashMap<>();
        boolean inCommands = false;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith(" ") && line.contains(":")) {
                    String key = line.substring(0, line.indexOf(':')).trim();
                    values.put(key, line.substring(line.indexOf(':') + 1).trim());
                    inCommands = key.equals("commands");
                } else if (inCommands && line.matches("  \\S.*:\\s*")) {
                    String command = line.trim().replace(":", "");
                    commands.put(command, new PluginCommand(command));
                }
            }
        }
        return values;
    }

    @Override
    public void join(String name, String ip) {
        Player player = new BukkitPlayer(this, name, new InetSocketAddress(ip, 25565));
        players.put(player.getUniqueId(), player);
        fire(new PlayerJoinEvent(player));
    }

    @Override
    public void quit(String name) {
        Player player = players.remove(offlineUuid(name));
        if (player != null) fire(new PlayerQuitEvent(player));
    }

    @Override
    public void command(String player, String line) {
        dispatchCommand(player == null ? console : players.get(offlineUuid(player)), line);
    }

    @Override
    public void tab(String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getTabCompleter() == null) {
            print("No completions");
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        print("Completions: " + command.getTabCompleter().onTabComplete(console, command, words[0], args));
    }

    @Override
    public void papi(String text) {
        print(PlaceholderAPI.setPlaceholders(null, text));
    }

    @Override
    protected void disable() {
        if (plugin != null) plugin.onDisable();
    }

    /** Calls each listener's @EventHandler methods for this event, lowest priority first. */
    private void fire(Object event) {
        for (Listener listener : listeners) {
            List<Method> handlers = new ArrayList<>();
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    handlers.add(method);
                }
            }
            // Priority orders handlers only within one listener, with listeners taken in
            // registration order, whereas Bukkit orders the handlers of all listeners for an event
            // together.
            handlers.sort(Comparator.comparing(method -> method.getAnnotation(EventHandler.class).priority()));
            for (Method method : handlers) {
                try {
                    method.invoke(listener, event);
                } catch (Exception e) {
                    print("Could not pass " + event.getClass().getSimpleName() + ": " + e.getCause());
                }
            }
        }
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (sender == null) {
            print("No such player");
            return false;
        }
        String[] words = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // The executor runs without the permission check that Bukkit's PluginCommand makes before
        // calling it.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public Plugin getPlugin(String name) {
        // Any other name, the loaded plug-in's own included, gives null here, unlike Bukkit, which
        // finds each enabled plug-in by name.
        return name.equals("PlaceholderAPI") ? () -> new PluginDescriptionFile("PlaceholderAPI", "stand-in") : null;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Unlike Bukkit, which runs this on the main thread at the next tick, the task runs at
        // once on a pool thread, just as an asynchronous one does.
        return runTaskLaterAsynchronously(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return runTaskLaterAsynchronously(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        Future<?> future = pool.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        tasks.add(future);
        return () -> future.cancel(false);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        Future<?> future = pool.scheduleAtFixedRate(task, delay * 50, Math.max(1, period) * 50, TimeUnit.MILLISECONDS);
        tasks.add(future);
        return () -> future.cancel(false);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        // The plugin argument is ignored, so every task scheduled here is cancelled, not just that
        // plug-in's.
        tasks.forEach(task -> task.cancel(false));
        tasks.clear();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public String getName() {
        return "CraftBukkit";
    }

    @Override
    public String getVersion() {
        return "1.21.1-stand-in";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public int getMaxPlayers() {
        return 20;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public String getMotd() {
        return "A Minecraft Server";
    }

    @Override
    public String getIp() {
        return "";
    }

    @Override
    public int getPort() {
        return 25565;
    }

    @Override
    public double[] getTPS() {
        return new double[] {20.0, 20.0, 20.0};
    }
}

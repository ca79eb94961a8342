/*
 * Loads the single plug-in described by nukkit.yml and enables it at once; players exist only as
 * entries in the server's online map keyed by offline UUID, and disable just calls onDisable.
 */
package standin.nukkit;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.command.CommandSender;
import cn.nukkit.command.ConsoleCommandSender;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.event.player.PlayerQuitEvent;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.plugin.PluginDescription;
import cn.nukkit.plugin.PluginLogger;

import standin.Host;

import java.io.InputStream;
import java.nio.file.Path;

/**
 * Stand-in, not a real Nukkit server: loads the plug-in named by nukkit.yml with its data folder
 * in FOLDER/plugins/NAME, and drives it through the Nukkit stand-in's server.
 */
public class NukkitHost extends Host {

    private final Server server = new Server(pool, new ConsoleCommandSender(this::print));
    private PluginBase plugin;

    public NukkitHost(Path folder) {
        super(folder);
    }

    @Override
    public void start() throws Exception {
        PluginDescription description;
        try (InputStream in = NukkitHost.class.getResourceAsStream("/nukkit.yml")) {
            description = new PluginDescription(in);
        }
        plugin = (PluginBase) Class.forName(description.getMain()).getConstructor().newInstance();
        plugin.init(server, description, folder.resolve("plugins").resolve(description.getName()).toFile(),
            new PluginLogger(logger(description.getName())));
        plugin.onEnable();
    }

    @Override
    public void join(String name, String ip) {
        Player player = new Player(name, offlineUuid(name), ip, this::print);
        server.getOnlinePlayers().put(player.getUniqueId(), player);
        print(name + " joined the game");
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    @Override
    public void quit(String name) {
        Player player = player(name);
        if (player == null) return;
        server.getPluginManager().callEvent(new PlayerQuitEvent(player));
        server.getOnlinePlayers().remove(player.getUniqueId());
        print(name + " left the game");
    }

    @Override
    public void command(String player, String line) {
        CommandSender sender = player == null ? server.getConsoleSender() : player(player);
        if (sender != null) server.dispatchCommand(sender, line);
    }

    @Override
    protected void disable() {
        if (plugin != null) plugin.onDisable();
    }

    /** The online player of that name, or null after saying there is none. */
    private Player player(String name) {
        for (Player player : server.getOnlinePlayers().values()) {
            if (player.getName().equals(name)) return player;
        }
        print("No such player");
        return null;
    }
}

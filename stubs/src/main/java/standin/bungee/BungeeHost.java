/*
 * Installs a BungeeProxy as the global proxy, loads the plug-in from bungee.yml, then sends joins,
 * quits and commands through that proxy's PluginManager.
 */
package standin.bungee;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;

import org.yaml.snakeyaml.Yaml;

import standin.Host;

/**
 * Stand-in, not a real BungeeCord proxy: loads the plug-in named by bungee.yml into a BungeeProxy,
 * whose real PluginManager fires its events and dispatches its commands.
 */
public class BungeeHost extends Host {

    private final BungeeProxy proxy;
    private Plugin plugin;

    public BungeeHost(Path folder) {
        super(folder);
        this.proxy = new BungeeProxy(this, folder);
    }

    @Override
    public void start() throws Exception {
        // setInstance refuses a second proxy in one JVM.
        Field instance = ProxyServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, proxy);

        PluginDescription description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("bungee.yml")) {
            description = new Yaml().loadAs(in, PluginDescription.class);
        }
        // Plugin() insists on BungeeCord's own class loader, so the instance is allocated without a
        // constructor and set up through Plugin's package-private init.
        Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        plugin = (Plugin) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(Class.forName(description.getMain()));
        Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
        init.setAccessible(true);
        init.invoke(plugin, proxy, description);
        // Unlike BungeeCord, this host never calls onLoad before onEnable.
        plugin.onEnable();
    }

    @Override
    public void join(String name, String ip) {
        ProxiedPlayer player = BungeeSender.player(this, name, ip);
        proxy.players.put(name, player);
        // Only PostLoginEvent fires on join; the login events that BungeeCord fires before it do
        // not.
        proxy.getPluginManager().callEvent(new PostLoginEvent(player, null, (event, error) -> { }));
    }

    @Override
    public void quit(String name) {
        ProxiedPlayer player = proxy.players.get(name);
        if (player == null) {
            print("No such player");
            return;
        }
        proxy.getPluginManager().callEvent(new PlayerDisconnectEvent(player));
        proxy.players.remove(name);
    }

    @Override
    public void command(String player, String line) {
        CommandSender sender = player == null ? proxy.getConsole() : proxy.players.get(player);
        if (sender == null) {
            print("No such player");
        } else if (!proxy.getPluginManager().dispatchCommand(sender, line.startsWith("/") ? line.substring(1) : line)) {
            print("Unknown command: " + line);
        }
    }

    @Override
    protected void disable() {
        if (plugin != null) {
            plugin.onDisable();
        }
    }
}

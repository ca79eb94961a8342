/*
 * A ProxyServer whose players map BungeeHost fills and empties; getPlayers and getOnlineCount read
 * that map, and the PluginManager is the library's own.
 */
package standin.bungee;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import standin.Host;

/**
 * Stand-in, not the real BungeeCord proxy: the ProxyServer a BungeeHost runs the plug-in on, with
 * the real PluginManager of bungeecord-api. Calls nothing makes throw UnsupportedOperationException.
 */
class BungeeProxy extends ProxyServer {

    final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final Path folder;
    private final Logger logger;
    private final CommandSender console;
    private final PluginManager pluginManager;
    private final ListenerInfo listener = new ListenerInfo(new InetSocketAddress("0.0.0.0", 25577),
        "A Privaren stand-in proxy", 100, 60, List.of("lobby"), false, Map.of(), "GLOBAL_PING", false, false,
        25577, false);
    /**
     * Only getListeners and isLogCommands are answered; every other ProxyConfig call throws, where
     * BungeeCord returns its configured value.
     */
    private final ProxyConfig config = (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(),
        new Class<?>[]{ProxyConfig.class}, (proxy, method, args) -> {
            if (method.getName().equals("getListeners")) {
                return List.of(listener);
            }
            if (method.getName().equals("isLogCommands")) {
                return false;
            }
            throw new UnsupportedOperationException(method.getName());
        });

    BungeeProxy(Host host, Path folder) {
        this.folder = folder;
        this.logger = host.logger("BungeeCord");
        this.console = BungeeSender.console(host);
        // Built last: its constructor asks for the logger.
        this.pluginManager = new PluginManager(this);
    }

    @Override
    public String getName() {
        return "BungeeCord";
    }

    @Override
    public String getVersion() {
        return "1.21-R0.4";
    }

    /** With no message bundle, the key is the message. */
    @Override
    public String getTranslation(String name, Object... args) {
        // The arguments are never formatted into the text.
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return folder.resolve("plugins").toFile();
    }

    @Override
    public int getOnlineCount() {
        return players.size();
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return List.of();
    }

    @Override
    public ProxyConfig getConfig() {
        return config;
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        // Unlike BungeeCord, which returns the online player or null, both getPlayer lookups
        // throw, even for a player who has joined.
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TaskScheduler getScheduler() {
        // Unlike BungeeCord, there is no scheduler, so a plug-in that schedules through the proxy
        // fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }
}

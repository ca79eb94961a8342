package cn.nukkit.plugin;

import cn.nukkit.Server;

import java.io.File;

/**
 * Stand-in for the Nukkit API, not the real one: the base of a plug-in's main class. The server
 * calls init before onEnable.
 */
public abstract class PluginBase implements Plugin {

    private Server server;
    private PluginDescription description;
    private File dataFolder;
    private PluginLogger logger;

    public final void init(Server server, PluginDescription description, File dataFolder, PluginLogger logger) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public PluginLogger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescription getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }
}

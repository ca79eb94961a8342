package cn.nukkit.plugin;

/**
 * Stand-in for the Nukkit API, not the real one: what the server knows a plug-in by when it
 * registers its listeners and tasks.
 */
public interface Plugin {
}

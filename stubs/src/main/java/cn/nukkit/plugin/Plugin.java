package cn.nukkit.plugin;

/**
 * Stand-in for the Nukkit API, not the real one.
 */
public interface Plugin {
}

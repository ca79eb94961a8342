package cn.nukkit.event;

/**
 * Stand-in for the Nukkit API, not the real one: marks a class holding @EventHandler methods.
 */
public interface Listener {
}

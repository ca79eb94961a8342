package cn.nukkit.event;

/**
 * Stand-in for the Nukkit API, not the real one.
 */
public interface Listener {
}

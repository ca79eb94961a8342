package cn.nukkit.event;

/**
 * Stand-in for the Nukkit API, not the real one: what the plugin manager passes to listeners.
 */
public abstract class Event {
}

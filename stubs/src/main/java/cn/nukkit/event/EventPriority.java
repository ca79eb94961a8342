package cn.nukkit.event;

/**
 * Stand-in for the Nukkit API, not the real one: handlers run in this order, MONITOR last.
 */
public enum EventPriority {
    NORMAL, MONITOR
}

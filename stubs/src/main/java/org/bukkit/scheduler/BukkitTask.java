package org.bukkit.scheduler;

/**
 * Stand-in for the Bukkit API (not the real one): a scheduled task.
 */
public interface BukkitTask {

    void cancel();
}

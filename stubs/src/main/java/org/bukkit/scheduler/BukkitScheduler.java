package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API (not the real one): runs plug-in tasks; delays and periods are in
 * ticks of 50 ms.
 */
public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    void cancelTasks(Plugin plugin);
}

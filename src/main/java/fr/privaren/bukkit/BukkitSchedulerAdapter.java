/*
 * Wraps Bukkit's scheduler behind the shared scheduler interface, always passing the plugin as
 * task owner so that shutdown can cancel every task in one call. Delays and periods arrive in any
 * TimeUnit and are converted to whole server ticks before being handed over. Repeating and delayed
 * tasks return a CancellableTask built from the Bukkit handle's cancel method.
 */
package fr.privaren.bukkit;

import fr.privaren.common.scheduler.CancellableTask;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.util.concurrent.TimeUnit;

import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks on the server's BukkitScheduler, so Bukkit cancels them with the plugin.
 */
public class BukkitSchedulerAdapter implements SchedulerAdapter {

    private final PrivarenBukkitPlugin plugin;

    public BukkitSchedulerAdapter(PrivarenBukkitPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void executeAsync(Runnable task) {
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, task);
    }

    @Override
    public void executeSync(Runnable task) {
        plugin.getServer().getScheduler().runTask(plugin, task);
    }

    @Override
    public CancellableTask scheduleAsyncRepeating(Runnable task, long delay, long period, TimeUnit unit) {
        // 50 ms per server tick, rounded down as in the Nukkit adapter.
        BukkitTask handle = plugin.getServer().getScheduler().runTaskTimerAsynchronously(
            plugin, task, unit.toMillis(delay) / 50, unit.toMillis(period) / 50);
        return handle::cancel;
    }

    @Override
    public CancellableTask scheduleAsyncDelayed(Runnable task, long delay, TimeUnit unit) {
        // Integer division truncates, so a 120 ms delay becomes 2 ticks (100 ms) and any delay
        // under 50 ms becomes 0 ticks.
        BukkitTask handle = plugin.getServer().getScheduler().runTaskLaterAsynchronously(
            plugin, task, unit.toMillis(delay) / 50);
        return handle::cancel;
    }

    @Override
    public void shutdown() {
        // This also cancels tasks started through executeAsync and executeSync, which return no
        // handle of their own.
        plugin.getServer().getScheduler().cancelTasks(plugin);
    }
}

package cn.nukkit.scheduler;

import cn.nukkit.plugin.Plugin;

/**
 * Stand-in for the Nukkit API, not the real one: one scheduled task, due at a server tick.
 */
public class TaskHandler {

    final Plugin plugin;
    final Runnable task;
    final boolean async;
    final int period;
    volatile int nextRun;
    volatile boolean cancelled;

    TaskHandler(Plugin plugin, Runnable task, boolean async, int period, int nextRun) {
        this.plugin = plugin;
        this.task = task;
        this.async = async;
        this.period = period;
        this.nextRun = nextRun;
    }

    public void cancel() {
        cancelled = true;
    }
}

package cn.nukkit.scheduler;

import cn.nukkit.plugin.Plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Nukkit API, not the real one: tasks counted in server ticks (50 ms each). The
 * server calls mainThreadHeartbeat once a tick; due tasks run on that thread, or on the async
 * executor when asynchronous. A repeating task first runs after its delay.
 */
public class ServerScheduler {

    private final Executor asyncExecutor;
    private final List<TaskHandler> tasks = new CopyOnWriteArrayList<>();
    private volatile int currentTick;

    public ServerScheduler(Executor asyncExecutor) {
        this.asyncExecutor = asyncExecutor;
    }

    public TaskHandler scheduleAsyncTask(Plugin plugin, AsyncTask task) {
        return add(task, true, 0, 0);
    }

    public TaskHandler scheduleTask(Plugin plugin, Runnable task) {
        return add(task, false, 0, 0);
    }

    public TaskHandler scheduleDelayedTask(Plugin plugin, Runnable task, int delay) {
        return add(task, false, 0, delay);
    }

    public TaskHandler scheduleDelayedRepeatingTask(Plugin plugin, Runnable task, int delay, int period,
            boolean asynchronous) {
        return add(task, asynchronous, Math.max(1, period), delay);
    }

    public void mainThreadHeartbeat(int tick) {
        currentTick = tick;
        for (TaskHandler handler : tasks) {
            if (handler.cancelled || handler.nextRun > tick) continue;
            if (handler.period > 0) {
                handler.nextRun = tick + handler.period;
            } else {
                handler.cancelled = true;
            }
            if (handler.async) {
                asyncExecutor.execute(handler.task);
            } else {
                handler.task.run();
            }
        }
        tasks.removeIf(handler -> handler.cancelled);
    }

    private TaskHandler add(Runnable task, boolean async, int period, int delay) {
        TaskHandler handler = new TaskHandler(task, async, period, currentTick + Math.max(1, delay));
        tasks.add(handler);
        return handler;
    }
}

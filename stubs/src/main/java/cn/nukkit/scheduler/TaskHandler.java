package cn.nukkit.scheduler;

/**
 * Stand-in for the Nukkit API, not the real one.
 */
public class TaskHandler {

    final Runnable task;
    final boolean async;
    final int period;
    volatile int nextRun;
    volatile boolean cancelled;

    TaskHandler(Runnable task, boolean async, int period, int nextRun) {
        this.task = task;
        this.async = async;
        this.period = period;
        this.nextRun = nextRun;
    }

    public void cancel() {
        cancelled = true;
    }
}

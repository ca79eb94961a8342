package fr.privaren.common.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the plug-in's own threads, for platforms whose scheduler is not used. There is no
 * main thread here, so sync tasks run on the same pool.
 */
public class JavaSchedulerAdapter implements SchedulerAdapter {

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "Privaren-Scheduler");
        // Daemon threads never keep the server's JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void executeAsync(Runnable task) {
        executor.execute(task);
    }

    @Override
    public void executeSync(Runnable task) {
        executor.execute(task);
    }

    @Override
    public CancellableTask scheduleAsyncRepeating(Runnable task, long delay, long period, TimeUnit unit) {
        ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, delay, period, unit);
        return () -> future.cancel(false);
    }

    @Override
    public CancellableTask scheduleAsyncDelayed(Runnable task, long delay, TimeUnit unit) {
        ScheduledFuture<?> future = executor.schedule(task, delay, unit);
        return () -> future.cancel(false);
    }

    @Override
    public void shutdown() {
        executor.shutdownNow();
    }
}

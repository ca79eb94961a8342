package fr.privaren.common.scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Adapter for scheduling tasks in a platform-specific way.
 */
public interface SchedulerAdapter {
    /**
     * Execute a task asynchronously.
     * @param task the task to execute
     */
    void executeAsync(Runnable task);

    /**
     * Execute a task synchronously (on the main thread).
     * @param task the task to execute
     */
    void executeSync(Runnable task);

    /**
     * Alias for executeAsync.
     * @param task the task to execute
     */
    default void runAsync(Runnable task) {
        // Implementations only supply executeAsync. This default keeps runAsync identical to it,
        // so overriding one name without the other makes them behave differently.
        executeAsync(task);
    }

    /**
     * Schedule a repeating task asynchronously.
     * @param task the task to execute
     * @param delay initial delay
     * @param period time between executions
     * @param unit time unit for delay and period
     * @return a cancellable task handle
     */
    CancellableTask scheduleAsyncRepeating(Runnable task, long delay, long period, TimeUnit unit);

    /**
     * Schedule a delayed task asynchronously.
     * @param task the task to execute
     * @param delay delay before execution
     * @param unit time unit for delay
     * @return a cancellable task handle
     */
    CancellableTask scheduleAsyncDelayed(Runnable task, long delay, TimeUnit unit);

    /**
     * Schedule a delayed async task.
     * @param task the task to execute
     * @param delay delay before execution
     * @param unit time unit for delay
     * @return a cancellable task handle
     */
    default CancellableTask scheduleAsync(Runnable task, long delay, TimeUnit unit) {
        // Delegates with the same delay and unit, so overriding scheduleAsyncDelayed also changes
        // this alias.
        return scheduleAsyncDelayed(task, delay, unit);
    }

    /**
     * Shutdown the scheduler and cancel all tasks.
     */
    void shutdown();
}

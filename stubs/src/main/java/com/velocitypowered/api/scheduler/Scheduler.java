package com.velocitypowered.api.scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Velocity API: runs plug-in tasks on the proxy's threads.
 */
public interface Scheduler {

    TaskBuilder buildTask(Object plugin, Runnable task);

    interface TaskBuilder {

        TaskBuilder delay(long time, TimeUnit unit);

        TaskBuilder repeat(long time, TimeUnit unit);

        ScheduledTask schedule();
    }
}

package com.velocitypowered.api.scheduler;

/**
 * Stand-in for the Velocity API: a scheduled task.
 */
public interface ScheduledTask {

    void cancel();
}

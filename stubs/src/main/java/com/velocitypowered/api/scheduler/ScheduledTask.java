package com.velocitypowered.api.scheduler;

/**
 * Stand-in for the Velocity API, not the real one: a scheduled task.
 */
public interface ScheduledTask {

    void cancel();
}

/*
 * Implements the shared scheduler interface on top of Velocity's scheduler and registers every
 * task under the Velocity plugin instance as its owner. One-shot, delayed and repeating tasks are
 * all built through buildTask. The two timed variants return a method reference to
 * ScheduledTask.cancel as their CancellableTask.
 */
package fr.privaren.velocity;

import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.scheduler.ScheduledTask;

import fr.privaren.common.scheduler.CancellableTask;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.util.concurrent.TimeUnit;

public class VelocitySchedulerAdapter implements SchedulerAdapter {

    private final PrivarenVelocityPlugin plugin;
    private final ProxyServer server;

    public VelocitySchedulerAdapter(PrivarenVelocityPlugin plugin, ProxyServer server) {
        this.plugin = plugin;
        this.server = server;
    }

    @Override
    public void executeAsync(Runnable task) {
        server.getScheduler().buildTask(plugin, task).schedule();
    }

    @Override
    public void executeSync(Runnable task) {
        // Velocity doesn't have a sync concept, all tasks are async
        executeAsync(task);
    }

    @Override
    public CancellableTask scheduleAsyncRepeating(Runnable task, long delay, long period, TimeUnit unit) {
        // Delay and period share one unit. For example, delay 5 and period 60 in SECONDS runs the
        // task first after 5 s and then every 60 s.
        ScheduledTask scheduledTask = server.getScheduler()
            .buildTask(plugin, task)
            .delay(delay, unit)
            .repeat(period, unit)
            .schedule();

        return scheduledTask::cancel;
    }

    @Override
    public CancellableTask scheduleAsyncDelayed(Runnable task, long delay, TimeUnit unit) {
        ScheduledTask scheduledTask = server.getScheduler()
            .buildTask(plugin, task)
            .delay(delay, unit)
            .schedule();

        return scheduledTask::cancel;
    }

    /**
     * Nothing is cancelled here, so repeating tasks keep running until their CancellableTask is
     * cancelled or Velocity stops them.
     */
    @Override
    public void shutdown() {
        // Nothing to shutdown, handled by Velocity
    }
}

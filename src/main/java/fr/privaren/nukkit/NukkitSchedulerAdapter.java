/*
 * Implements the platform-neutral scheduler on top of the Nukkit scheduler owned by the given
 * plugin. Immediate async work is wrapped in a Nukkit AsyncTask, sync work goes to the main-thread
 * task queue, and delayed or repeating work is converted from time units into ticks and scheduled
 * so that each firing routes the task through executeAsync. The returned handles delegate
 * cancellation to the Nukkit TaskHandler.
 */
package fr.privaren.nukkit;

import cn.nukkit.scheduler.AsyncTask;
import cn.nukkit.scheduler.TaskHandler;

import fr.privaren.common.scheduler.CancellableTask;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.util.concurrent.TimeUnit;

public class NukkitSchedulerAdapter implements SchedulerAdapter {

    private final PrivarenNukkitPlugin plugin;

    public NukkitSchedulerAdapter(PrivarenNukkitPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void executeAsync(Runnable task) {
        plugin.getServer().getScheduler().scheduleAsyncTask(plugin, new AsyncTask() {
            @Override
            public void onRun() {
                task.run();
            }
        });
    }

    @Override
    public void executeSync(Runnable task) {
        plugin.getServer().getScheduler().scheduleTask(plugin, task);
    }

    @Override
    public CancellableTask scheduleAsyncRepeating(Runnable task, long delay, long period, TimeUnit unit) {
        // 50 ms per server tick
        int periodTicks = (int) (unit.toMillis(period) / 50);
        // Converted the same way as periodTicks, e.g. 1500 ms gives 1500 / 50 = 30 ticks; anything
        // under 50 ms rounds down to 0 ticks.
        int delayTicks = (int) (unit.toMillis(delay) / 50);
        
        TaskHandler handler = plugin.getServer().getScheduler()
                .scheduleDelayedRepeatingTask(plugin, () -> {
                    executeAsync(task);
                }, delayTicks, periodTicks, true);

        // The method reference fills CancellableTask's single method, so cancelling the handle
        // cancels the Nukkit task behind it.
        return handler::cancel;
    }

    @Override
    public CancellableTask scheduleAsyncDelayed(Runnable task, long delay, TimeUnit unit) {
        int delayTicks = (int) (unit.toMillis(delay) / 50);
        
        TaskHandler handler = plugin.getServer().getScheduler()
                .scheduleDelayedTask(plugin, () -> {
                    executeAsync(task);
                }, delayTicks);

        return handler::cancel;
    }

    @Override
    public void shutdown() {
        // Nukkit scheduler will be cancelled when plugin is disabled
    }
}

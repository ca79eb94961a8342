package fr.privaren.common.scheduler;

/**
 * A cancellable task handle.
 */
public interface CancellableTask {
    /**
     * Cancel the task.
     */
    void cancel();
}

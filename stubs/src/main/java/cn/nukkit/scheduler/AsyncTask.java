package cn.nukkit.scheduler;

/**
 * Stand-in for the Nukkit API, not the real one: runs off the server's tick thread.
 */
public abstract class AsyncTask implements Runnable {

    public abstract void onRun();

    @Override
    public void run() {
        onRun();
    }
}

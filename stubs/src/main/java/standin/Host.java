package standin;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Stand-in, not a real server: the host side that every platform's stand-in server or proxy shares.
 * It loads one plug-in from a server folder, fires its join and quit events, runs its commands and
 * scheduled tasks, and prints what the plug-in says.
 */
public abstract class Host {

    protected final Path folder;
    /** Every printed line, so that tests can wait for one. */
    public final List<String> output = new CopyOnWriteArrayList<>();
    /** The host's task threads; stop() ends them. */
    protected final ScheduledExecutorService pool = Executors.newScheduledThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "host-task");
        thread.setDaemon(true);
        return thread;
    });

    protected Host(Path folder) {
        this.folder = folder;
    }

    /** Loads and enables the plug-in. */
    public abstract void start() throws Exception;

    public abstract void join(String name, String ip);

    public abstract void quit(String name);

    /** Runs a command line as the named player, or as the console when player is null. */
    public abstract void command(String player, String line);

    public void tab(String line) {
        print("tab is not supported on this host");
    }

    public void papi(String text) {
        print("papi is not supported on this host");
    }

    /** Disables the plug-in, then ends the host's threads. */
    public void stop() {
        disable();
        pool.shutdownNow();
    }

    protected abstract void disable();

    public void print(String line) {
        // Colour codes are dropped so that messages print as text.
        String text = line.replaceAll("§.", "");
        System.out.println(text);
        output.add(text);
    }

    /** A java.util.logging logger that prints through this host. */
    public Logger logger(String name) {
        Logger logger = Logger.getLogger(name + "@" + System.identityHashCode(this));
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage()
                    + (record.getThrown() != null ? " " + record.getThrown() : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        logger.setLevel(Level.INFO);
        return logger;
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}

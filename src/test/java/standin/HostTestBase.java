package standin;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the API stand-in and one platform's stand-in host on a temporary server folder, and waits
 * on what they see.
 */
public abstract class HostTestBase {

    protected static final String CONFIGURED = "server-id=srv-1\nserver-key=key-1\n";
    /**
     * The ip.203.0.113.7 line supplies the FR, France and Orange values the join tests await, and
     * its server-key equals the one in CONFIGURED.
     */
    protected static final String BACKEND = "server-key=key-1\nip.203.0.113.7=FR,France,Orange,false\n";

    @TempDir
    protected Path folder;
    protected Backend backend;
    protected Host host;

    /**
     * Writes config (when not null) into the plug-in's data folder, then starts both stand-ins.
     */
    protected void start(Function<Path, Host> factory, String dataDir, String config, String backendSettings)
            throws Exception {
        Files.createDirectories(folder.resolve(dataDir));
        if (config != null) {
            Files.writeString(folder.resolve(dataDir).resolve("config.properties"), config);
        }
        Files.writeString(folder.resolve("backend.properties"), backendSettings);
        backend = new Backend(folder);
        backend.pointAtSelf();
        host = factory.apply(folder);
        host.start();
    }

    @AfterEach
    void stopStandIns() {
        if (host != null) host.stop();
        if (backend != null) backend.stop();
    }

    /** The first post whose path ends with pathEnd and whose body holds every given text. */
    protected Backend.Request awaitPost(String pathEnd, String... texts) {
        // A one-slot array, as the lambda cannot assign a local variable.
        Backend.Request[] found = new Backend.Request[1];
        await("a post to " + pathEnd + " holding " + String.join(", ", texts), () -> {
            for (Backend.Request request : backend.received) {
                // Every request received so far is searched, not just new ones, so two awaits can
                // match the same post and a passing test does not prove the order posts arrived
                // in.
                if (request.path().endsWith(pathEnd) && containsAll(request.body(), texts)) {
                    found[0] = request;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected void awaitOutput(String text) {
        await("output holding " + text, () -> host.output.stream().anyMatch(line -> line.contains(text)));
    }

    protected static void await(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline check, so one that holds at the last 50
            // ms poll still passes; fail throws, ending the loop.
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean containsAll(String body, String... texts) {
        for (String text : texts) {
            // With no texts this returns true, so awaitPost with only a path matches any post to
            // it.
            if (!body.contains(text)) return false;
        }
        return true;
    }
}

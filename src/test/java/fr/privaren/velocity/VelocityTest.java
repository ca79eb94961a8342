package fr.privaren.velocity;

import org.junit.jupiter.api.Test;

import standin.Backend;
import standin.Host;
import standin.HostTestBase;
import standin.velocity.VelocityHost;

import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * PrivarenVelocityPlugin on the stand-in proxy, against the API stand-in.
 */
class VelocityTest extends HostTestBase {

    private void startProxy() throws Exception {
        start(VelocityHost::new, "plugins/privaren", CONFIGURED, BACKEND);
    }

    @Test
    void startsAndPostsOfflineOnStop() throws Exception {
        startProxy();
        Backend.Request heartbeat = awaitPost("/v1/bridge/heartbeat",
            "\"platform\":\"Velocity\"", "\"gameVersion\":\"3.4.0-stand-in\"", "\"motd\":\"§3A Velocity Server\"");
        // A proxy heartbeat must carry no tps key at all, while the Nukkit and Sponge heartbeats
        // must carry one.
        assertFalse(heartbeat.body().contains("\"tps\""));
        host.stop();
        awaitPost("/v1/bridge/offline", "\"serverId\":\"srv-1\"");
    }

    /** Log entries flush every 10 s, so this one test waits for the deltas and the logs. */
    @Test
    void joinAndQuitPostDeltasAndLogs() throws Exception {
        startProxy();
        host.join("Alex", "203.0.113.7");
        // Here the country name France is awaited, where the other platforms' tests await the
        // countryCode FR; both come from BACKEND's ip.203.0.113.7 line.
        awaitPost("/v1/bridge/players/delta", "\"name\":\"Alex\"", "\"country\":\"France\"", "\"isp\":\"Orange\"");
        host.quit("Alex");
        awaitPost("/v1/bridge/players/delta", "\"left\":[\"" + Host.offlineUuid("Alex") + "\"]");
        awaitPost("/v1/bridge/logs", "Alex joined the proxy");
        awaitPost("/v1/bridge/logs", "Alex left the proxy");
    }

    @Test
    void commandsGoThroughTheCommandManager() throws Exception {
        startProxy();
        host.command(null, "privaren status");
        awaitOutput("Platform: Velocity");
        host.command(null, "privaren version");
        awaitOutput("Platform: Velocity 3.4.0-stand-in");
        assertFalse(host.output.contains("Version: Unknown"));
        host.command(null, "privaren reload");
        awaitOutput("Configuration reloaded successfully!");
        host.command(null, "privaren fetch");
        awaitOutput("Data synced successfully!");

        host.join("Bob", "203.0.113.8");
        host.command("Bob", "privaren status");
        awaitOutput("[to Bob] You do not have permission to run this command.");
        host.tab("privaren re");
        // Of status, version, reload and fetch, only reload begins with re.
        awaitOutput("Completions: [reload]");
    }
}

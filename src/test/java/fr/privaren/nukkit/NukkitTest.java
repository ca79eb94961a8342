/*
 * Runs the Nukkit plug-in on a test server against a test backend, checking the heartbeat and
 * offline notices, the join and quit deltas and logs, the console subcommands and the refusal of a
 * player without permission.
 */
package fr.privaren.nukkit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.HostTestBase;
import standin.nukkit.NukkitHost;

/**
 * PrivarenNukkitPlugin on the Nukkit stand-in server, against the API stand-in.
 */
class NukkitTest extends HostTestBase {

    @BeforeEach
    void startServer() throws Exception {
        start(NukkitHost::new, "plugins/Privaren", CONFIGURED, BACKEND);
    }

    @Test
    void startSendsHeartbeatAndStopSendsOffline() {
        // The version text comes from the test server's getNukkitVersion, and a tps field must be
        // present.
        awaitPost("/v1/bridge/heartbeat", "\"platform\":\"Nukkit\"", "\"gameVersion\":\"1.0-standin\"", "\"tps\":");
        host.stop();
        host = null;
        awaitPost("/v1/bridge/offline", "\"serverId\":\"srv-1\"");
    }

    @Test
    void joinAndQuitSendDeltasAndLogs() {
        host.join("Steve", "203.0.113.7");
        awaitPost("/v1/bridge/players/delta", "\"name\":\"Steve\"", "\"countryCode\":\"FR\"", "\"isp\":\"Orange\"");
        host.quit("Steve");
        // The quit delta lists the player by the UUID that Host.offlineUuid derives from the name.
        awaitPost("/v1/bridge/players/delta", "\"left\":[\"" + Host.offlineUuid("Steve") + "\"]");
        awaitPost("/v1/bridge/logs", "Steve joined the server");
        awaitPost("/v1/bridge/logs", "Steve left the server");
    }

    @Test
    void consoleRunsEverySubcommand() {
        // A null sender issues the command as the console, which holds every permission.
        host.command(null, "privaren status");
        awaitOutput("Platform: Nukkit");
        host.command(null, "privaren version");
        awaitOutput("Platform: Nukkit 1.0-standin");
        host.command(null, "privaren reload");
        awaitOutput("Configuration reloaded successfully!");
        host.command(null, "privaren fetch");
        awaitOutput("Data synced successfully!");
    }

    @Test
    void playerWithoutPermissionIsRefused() {
        host.join("Steve", "203.0.113.7");
        host.command("Steve", "privaren status");
        // The test Player reports no permissions, so the refusal goes to Steve, prefixed with his
        // name.
        awaitOutput("[to Steve] You don't have permission to use this command.");
    }
}

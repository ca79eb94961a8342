package fr.privaren.sponge;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.HostTestBase;
import standin.sponge.SpongeHost;

import static org.junit.jupiter.api.Assertions.assertFalse;

/**
 * PrivarenSpongePlugin on the Sponge stand-in, against the API stand-in.
 */
class SpongeTest extends HostTestBase {

    private void start() throws Exception {
        start(SpongeHost::new, "config/privaren", CONFIGURED, BACKEND);
    }

    @Test
    void startSendsHeartbeatAndStopSendsOffline() throws Exception {
        start();
        awaitPost("/v1/bridge/heartbeat", "\"platform\":\"Sponge\"", "\"gameVersion\":\"1.21.1\"", "\"tps\":",
            "\"motd\":\"A Minecraft Server\"");
        host.stop();
        awaitPost("/v1/bridge/offline", "\"serverId\":\"srv-1\"");
    }

    @Test
    void joinAndQuitSendDeltaAndLogs() throws Exception {
        start();
        String uuid = Host.offlineUuid("Steve").toString();
        host.join("Steve", "203.0.113.7");
        // The join delta is matched on the UUID from Host.offlineUuid rather than on the player's
        // name.
        awaitPost("/v1/bridge/players/delta", uuid, "\"countryCode\":\"FR\"", "\"isp\":\"Orange\"");
        host.quit("Steve");
        awaitPost("/v1/bridge/players/delta", "\"left\":[\"" + uuid + "\"]");
        awaitPost("/v1/bridge/logs", "Steve joined the server");
        awaitPost("/v1/bridge/logs", "Steve left the server");
    }

    @Test
    void consoleRunsEverySubcommand() throws Exception {
        start();
        host.command(null, "privaren status");
        awaitOutput("Platform: Sponge");
        host.command(null, "privaren version");
        awaitOutput("Platform: Sponge 1.21.1");
        // contains on the output collection compares whole lines, so this only rules out a line
        // that is exactly Version: Unknown, unlike the substring match of awaitOutput.
        assertFalse(host.output.contains("Version: Unknown"));
        host.command(null, "privaren reload");
        awaitOutput("Configuration reloaded successfully!");
        host.command(null, "privaren fetch");
        awaitOutput("Data synced successfully!");
    }

    @Test
    void playerWithoutPermissionAndUnknownWordAreRefused() throws Exception {
        start();
        host.join("Alex", "127.0.0.1");
        host.command("Alex", "privaren status");
        awaitOutput("[to Alex] You do not have permission to use this command!");
        host.command(null, "privaren bogus");
        awaitOutput("Invalid subcommand: bogus");
        // The help header must not appear, so an unknown word gets only the error line.
        assertFalse(host.output.contains("=== Privaren Commands ==="));
    }
}

package fr.privaren.bungee;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Console;
import standin.Host;
import standin.HostTestBase;
import standin.bungee.BungeeHost;

/**
 * PrivarenBungeePlugin on the stand-in proxy, over the real bungeecord-api.
 */
class BungeeTest extends HostTestBase {

    @BeforeEach
    void startProxy() throws Exception {
        start(BungeeHost::new, "plugins/Privaren", CONFIGURED, BACKEND);
    }

    @Test
    void startSendsHeartbeatAndStopSendsOffline() {
        awaitPost("/v1/bridge/heartbeat", "\"platform\":\"BungeeCord\"", "\"version\":\"1.21-R0.4\"");
        host.stop();
        // Cleared so the AfterEach teardown does not stop the proxy a second time.
        host = null;
        awaitPost("/v1/bridge/offline", "\"serverId\":\"srv-1\"");
    }

    @Test
    void joinAndQuitSendDeltaAndLogs() {
        Console.run(host, "join Steve 203.0.113.7");
        // FR and Orange come from the ip.203.0.113.7 line in BACKEND.
        awaitPost("/v1/bridge/players/delta", "\"name\":\"Steve\"", "\"countryCode\":\"FR\"", "\"isp\":\"Orange\"");
        Console.run(host, "quit Steve");
        awaitPost("/v1/bridge/players/delta", "\"left\":[\"" + Host.offlineUuid("Steve") + "\"]");
        awaitPost("/v1/bridge/logs", "Steve joined the proxy");
        awaitPost("/v1/bridge/logs", "Steve left the proxy");
    }

    @Test
    void consoleRunsPrivarenCommands() {
        Console.run(host, "privaren status");
        awaitOutput("Platform: BungeeCord");
        Console.run(host, "privaren version");
        awaitOutput("Version: 1.0.0");
        Console.run(host, "privaren reload");
        awaitOutput("Configuration reloaded successfully!");
        Console.run(host, "privaren fetch");
        awaitOutput("Data synced successfully!");
    }

    @Test
    void playerWithoutAdminIsRefused() {
        Console.run(host, "join Steve 203.0.113.7");
        Console.run(host, "Steve: privaren status");
        awaitOutput("[to Steve] no_permission");
    }
}

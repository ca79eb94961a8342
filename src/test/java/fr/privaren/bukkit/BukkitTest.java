/*
 * Starts the Bukkit plugin on a test host wired to a backend that records every request it
 * receives. Each test then drives the host with joins, quits, console and player commands, tab
 * completion and placeholders. It checks both what reaches the host's output and which requests,
 * carrying which JSON fragments, the backend received. The first argument of start is the plugin's
 * config.properties text, or null for none. The second is a settings string that tunes the backend
 * per test, for example the version it announces, an ingest URL, its expected key or a delay on IP
 * lookups.
 */
package fr.privaren.bukkit;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.Backend;
import standin.Host;
import standin.HostTestBase;
import standin.bukkit.BukkitHost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * PrivarenBukkitPlugin on the stand-in Bukkit server, against the API stand-in.
 */
class BukkitTest extends HostTestBase {

    private static final String DATA = "plugins/Privaren";
    /**
     * Alice's id as Host.offlineUuid computes it from her name. Delta and log assertions search
     * request bodies for this string.
     */
    private static final String ALICE = Host.offlineUuid("Alice").toString();

    private void start(String config, String backendSettings) throws Exception {
        start(BukkitHost::new, DATA, config, backendSettings);
    }

    @Test
    void unconfiguredStartWritesDefaultsWarnsAndSendsNothing() throws Exception {
        // With no config at all, the plugin must write its defaults, warn about both missing ids
        // and post nothing.
        start(null, BACKEND);
        awaitOutput("Privaren enabled on Bukkit");
        assertTrue(Files.readString(folder.resolve(DATA).resolve("config.properties")).contains("ip-provider=ipapi"));
        awaitOutput("server-id not configured!");
        awaitOutput("server-key not configured!");
        host.command(null, "privaren fetch");
        awaitOutput("ServerId not configured, heartbeat skipped");
        // Only POSTs are counted, so requests that need no server id do not fail this check.
        assertTrue(backend.received.stream().noneMatch(request -> request.method().equals("POST")));
    }

    @Test
    void heartbeatAtStartAndOfflineAtStop() throws Exception {
        start(CONFIGURED, BACKEND);
        awaitOutput("Privaren enabled on Bukkit");
        // The idle host reports 0 players, its default MOTD and 20.0 TPS. Memory values vary, so
        // only their keys are checked.
        awaitPost("/v1/bridge/heartbeat", "\"serverId\":\"srv-1\"", "\"platform\":\"Bukkit\"", "\"playerCount\":0",
            "\"motd\":\"A Minecraft Server\"", "\"tps\":20.0", "\"usedMemory\":", "\"maxMemory\":");
        // Stopping the host must produce the offline post with the same server id.
        host.stop();
        awaitPost("/v1/bridge/offline", "\"serverId\":\"srv-1\"");
    }

    @Test
    void updateCheckWarnsOnlyWhenTheLatestVersionDiffers() throws Exception {
        // The backend announces 1.1.0, which differs from the plugin's 1.0.0, so a download link
        // under the backend's URL is printed.
        start(CONFIGURED, BACKEND + "latest-version=1.1.0\n");
        awaitOutput("Download: " + backend.url() + "/downloads/mc/Privaren.jar");
        host.stop();

        backend.stop();
        // This time the announced version is v1.0.0; with its leading v it must still count as
        // equal to 1.0.0, so no update message may appear.
        start(CONFIGURED, BACKEND + "latest-version=v1.0.0\n");
        // Waiting for the version file request and then a finished fetch gives the update check
        // time to print before the output is searched.
        awaitPost("/plugins/mc/version.txt");
        host.command(null, "privaren fetch");
        awaitOutput("Data synced successfully!");
        assertTrue(host.output.stream().noneMatch(line -> line.contains("A new update is available!")));
    }

    @Test
    void edgeIngestCarriesTheTraffic() throws Exception {
        start(CONFIGURED + "ip-info-enabled=false\n", BACKEND + "ingest-url=/ingest\n");
        // Once an ingest URL is announced, heartbeats and deltas go under that base path, and
        // status reports the SDK API.
        awaitPost("/ingest/v1/bridge/heartbeat", "\"platform\":\"Bukkit\"");
        host.join("Alice", "203.0.113.7");
        awaitPost("/ingest/v1/bridge/players/delta", ALICE);
        host.command(null, "privaren status");
        awaitOutput("API Version: SDK API");
    }

    @Test
    void blankIngestAnswerKeepsTheApiBase() throws Exception {
        // The value is written as escaped spaces so it stays blank rather than empty. A blank
        // answer must be ignored, keeping every request on /v1/ or on the /plugins/ version file.
        start(CONFIGURED, BACKEND + "ingest-url=\\u0020\\u0020\n");
        awaitPost("/v1/bridge/heartbeat");
        host.command(null, "privaren status");
        awaitOutput("API Version: Official API");
        assertTrue(backend.received.stream().allMatch(request -> request.path().startsWith("/v1/")
            || request.path().startsWith("/plugins/")));
    }

    @Test
    void joinAndQuitSendDeltasWithIpApiDetailsAndLogs() throws Exception {
        start(CONFIGURED, BACKEND);
        host.join("Alice", "203.0.113.7");
        // With the default ipapi provider, the delta carries the lookup's VPN flag, country,
        // country code and ISP.
        awaitPost("/v1/bridge/players/delta", ALICE, "\"isVpn\":false", "\"country\":\"France\"",
            "\"countryCode\":\"FR\"", "\"isp\":\"Orange\"");
        host.quit("Alice");
        awaitPost("/v1/bridge/players/delta", "\"left\":[\"" + ALICE + "\"]");
        // All three fragments must appear in a single logs request, so the join and quit lines
        // travel together.
        awaitPost("/v1/bridge/logs", "Alice joined the server", "Alice left the server", "\"playerUuid\":\"" + ALICE);
    }

    @Test
    void ipInfoProviderFillsTheDetails() throws Exception {
        start(CONFIGURED + "ip-provider=ipinfo\n", BACKEND);
        host.join("Alice", "203.0.113.7");
        // The ipinfo answer must yield the same four values; IpInfoService derives the country
        // name from the code.
        awaitPost("/v1/bridge/players/delta", ALICE, "\"country\":\"France\"", "\"countryCode\":\"FR\"",
            "\"isp\":\"Orange\"", "\"isVpn\":false");
        // This path shape shows the lookup used ipinfo rather than ip-api's /json/ prefix.
        awaitPost("/203.0.113.7/json");
    }

    @Test
    void disabledIpInfoSendsTheJoinWithoutLookup() throws Exception {
        start(CONFIGURED + "ip-info-enabled=false\n", BACKEND);
        host.join("Alice", "203.0.113.7");
        Backend.Request delta = awaitPost("/v1/bridge/players/delta", ALICE);
        // With no lookup there is no country key at all, and the address never appears in any
        // request path.
        assertFalse(delta.body().contains("country"));
        assertTrue(backend.received.stream().noneMatch(request -> request.path().contains("203.0.113.7")));
    }

    @Test
    void latestOfJoinAndLeaveWinsWithinTheWindow() throws Exception {
        // The lookup answers after the quit, and must not bring the join back.
        start(CONFIGURED, BACKEND);
        host.join("Alice", "203.0.113.7");
        host.quit("Alice");
        // One delta with an empty joined list and Alice in left shows that the join and quit were
        // merged within the same window.
        awaitPost("/v1/bridge/players/delta", "\"joined\":[],\"left\":[\"" + ALICE + "\"]");
        // No request body anywhere may list Alice as a joined player.
        assertTrue(backend.received.stream().noneMatch(request -> request.body().contains("\"externalId\":\"" + ALICE)));
    }

    @Test
    void lookupAnsweringAfterTheLeaveWasSentBringsNoJoinBack() throws Exception {
        start(CONFIGURED, BACKEND + "ip-delay-ms=2000\n");
        host.join("Alice", "203.0.113.7");
        // The join goes out before the slowed lookup answers.
        awaitPost("/v1/bridge/players/delta", "\"joined\":[{\"externalId\":\"" + ALICE);
        host.quit("Alice");
        awaitPost("/v1/bridge/players/delta", "\"left\":[\"" + ALICE + "\"]");
        // Waits past the 2000 ms lookup delay, so a late answer has had time to add a countryCode
        // if it were going to.
        Thread.sleep(2500);
        assertTrue(backend.received.stream().noneMatch(request -> request.body().contains("\"countryCode\"")));
    }

    @Test
    void moreThan2000JoinsGoOutInSplitRequests() throws Exception {
        // One join first, so that the 2001 after it fall in one debounce window.
        start(CONFIGURED + "ip-info-enabled=false\n", BACKEND);
        host.join("p0", "198.51.100.9");
        awaitPost("/v1/bridge/players/delta");
        // The first delta carried p0, so the next two deltas must split these 2001 joins between
        // them.
        for (int i = 1; i <= 2001; i++) host.join("p" + i, "198.51.100.9");
        await("two more delta requests", () -> backend.received.stream().filter(r -> r.path().endsWith("/delta")).count() >= 3);
        // The 5-second roster sends everyone again later.
        int[] sizes = backend.received.stream().filter(r -> r.path().endsWith("/delta")).skip(1).limit(2)
            .mapToInt(r -> r.body().split("externalId").length - 1).sorted().toArray();
        // Each occurrence of externalId is one player. The sorted sizes 1 and 2000 show the cap of
        // 2000 per request, whatever order the two requests arrived in.
        assertEquals(1, sizes[0]);
        assertEquals(2000, sizes[1]);
    }

    @Test
    void wrongKeyIsLoggedAndTheServerGoesOn() throws Exception {
        // The backend expects a different key than the config holds, so the heartbeat gets a 401.
        // The later command shows the plugin keeps answering.
        start(CONFIGURED, "server-key=another-key\n");
        awaitOutput("Heartbeat failed: HTTP 401");
        host.command(null, "privaren version");
        awaitOutput("Version: 1.0.0");
    }

    @Test
    void commandsAnswerTheConsoleAndRefusePlayers() throws Exception {
        start(CONFIGURED, BACKEND);
        host.join("Alice", "203.0.113.7");
        // A null sender runs the command from the console.
        host.command(null, "privaren status");
        awaitOutput("Platform: Bukkit");
        awaitOutput("Server Key: Configured");
        awaitOutput("Online players: 1");
        host.command(null, "privaren version");
        // Version shows the server software's own name and version, while status shows the
        // platform family.
        awaitOutput("Platform: CraftBukkit 1.21.1-stand-in");
        host.command(null, "privaren");
        awaitOutput("/privaren fetch - Force data sync");
        // Help lines are counted first because the bare command has just printed help. An unknown
        // word must print it exactly once more.
        int helps = (int) host.output.stream().filter(line -> line.contains("=== Privaren Commands ===")).count();
        host.command(null, "privaren nonsense");
        await("help for an unknown word", () -> host.output.stream()
            .filter(line -> line.contains("=== Privaren Commands ===")).count() == helps + 1);
        host.command(null, "privaren fetch");
        awaitOutput("Data synced successfully!");
        host.command("Alice", "privaren status");
        // Alice lacks privaren.admin, so she receives only the refusal.
        awaitOutput("[to Alice] You don't have permission to use this command.");

        host.command(null, "privaren reload");
        awaitOutput("Configuration reloaded successfully!");
        Path config = folder.resolve(DATA).resolve("config.properties");
        // A non-numeric timeout makes the reload fail, and the parse error is shown to the sender.
        Files.writeString(config, CONFIGURED + "http-timeout=soon\n");
        host.command(null, "privaren reload");
        awaitOutput("Failed to reload configuration: For input string: \"soon\"");
    }

    @Test
    void tabCompletionAndPlaceholders() throws Exception {
        start(CONFIGURED, BACKEND);
        host.tab("privaren re");
        awaitOutput("Completions: [reload]");
        host.tab("privaren ");
        // An empty prefix offers all four subcommands, in the executor's list order.
        awaitOutput("Completions: [status, reload, fetch, version]");
        host.papi("%privaren_online%/%privaren_max% %privaren_tps% %privaren_platform% %privaren_version% %privaren_nope%");
        // Unknown placeholders are left as typed, TPS is shown with two decimals, and platform
        // gives the server software's name.
        awaitOutput("0/20 20.00 CraftBukkit 1.0.0 %privaren_nope%");
        host.papi("%privaren_memory_used% %privaren_memory_max%");
        // Memory values vary, so only the shape of two numbers is checked on the latest output
        // line.
        await("memory placeholders", () -> host.output.get(host.output.size() - 1).matches("\\d+ \\d+"));
    }
}

/*
 * Platform-independent core of the plugin: the constructor sets up config and commands, init loads
 * config.properties, builds the HTTP client, may swap it for an edge ingest endpoint, creates the
 * heartbeat, player-delta and log managers and starts them only when both server id and key are
 * set. An asynchronous update check follows. The logger and scheduler always come from the
 * platform, so the platform must provide them before init. shutdown sends an offline heartbeat,
 * stops the heartbeat manager and shuts down the scheduler; reloadConfig rebuilds the client but
 * leaves the managers as they are.
 */
package fr.privaren.common;

import fr.privaren.common.command.PrivarenCommand;
import fr.privaren.common.config.PluginConfig;
import fr.privaren.common.http.HttpClient;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.manager.HeartbeatManager;
import fr.privaren.common.manager.LogManager;
import fr.privaren.common.manager.PlayerDeltaManager;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class PrivarenPlugin {

    /**
     * Paths appended to the configured API URL for the update check and the download link.
     */
    private static final String UPDATE_VERSION_PATH = "/plugins/mc/version.txt";
    private static final String UPDATE_DOWNLOAD_PATH = "/downloads/mc/Privaren.jar";
    /**
     * ANSI escape sequences used to colour the update notice in the console.
     */
    private static final String ANSI_RESET = "\u001B[0m";
    private static final String ANSI_BOLD = "\u001B[1m";
    private static final String ANSI_YELLOW = "\u001B[33m";
    private static final String ANSI_CYAN = "\u001B[36m";

    private final PrivarenPlatform platform;
    private final PluginConfig config;
    private final PrivarenCommand command;

    /**
     * Replaced by init, reloadConfig and resolveIngestUrl, so callers should fetch it through
     * getHttpClient each time rather than keep a copy.
     */
    private HttpClient httpClient;
    private HeartbeatManager heartbeatManager;
    private PlayerDeltaManager playerDeltaManager;
    private LogManager logManager;

    public PrivarenPlugin(PrivarenPlatform platform) {
        this.platform = platform;
        this.config = new PluginConfig();
        this.command = new PrivarenCommand(this);
    }

    public void init() {
        try {
            Path configPath = platform.getDataDirectory().resolve("config.properties");
            config.load(configPath);
        } catch (IOException e) {
            // A load failure is only logged; init continues with whatever values the config object
            // holds.
            getLogger().error("Failed to load configuration", e);
        }

        this.httpClient = new HttpClient(
            config.getApiUrl(),
            config.getServerKey(),
            config.getHttpTimeout()
        );

        // This must follow creation of the client, because the ingest lookup is sent through it.
        this.resolveIngestUrl();

        this.heartbeatManager = new HeartbeatManager(this);
        this.playerDeltaManager = new PlayerDeltaManager(this);
        this.logManager = new LogManager(this);

        // Without both id and key the managers are still created, so the getters never return null
        // after init, but none of them is started.
        if (!config.getServerKey().isEmpty() && !config.getServerId().isEmpty()) {
            heartbeatManager.start();
            playerDeltaManager.start();
            logManager.start();
        } else {
            if (config.getServerId().isEmpty()) getLogger().warn("Privaren: server-id not configured!");
            if (config.getServerKey().isEmpty()) getLogger().warn("Privaren: server-key not configured!");
            getLogger().warn("Use /privaren to setup or edit plugins/Privaren/config.properties");
        }

        getLogger().info("Privaren enabled on " + platform.getPlatformType().getName());
        this.checkForUpdates();
    }

    public void shutdown() {
        if (heartbeatManager != null) {
            heartbeatManager.sendOffline();
            // The offline heartbeat is sent before the manager stops, and the scheduler is shut
            // down last.
            heartbeatManager.stop();
        }
        getScheduler().shutdown();
        getLogger().info("Privaren disabled");
    }

    /**
     * An IOException reaches the caller and leaves the old client in place; the managers are not
     * restarted, so a newly completed id and key take effect for them only after the next init.
     */
    public void reloadConfig() throws IOException {
        Path configPath = platform.getDataDirectory().resolve("config.properties");
        config.load(configPath);
        this.httpClient = new HttpClient(
            config.getApiUrl(),
            config.getServerKey(),
            config.getHttpTimeout()
        );
        this.resolveIngestUrl();
    }

    private void resolveIngestUrl() {
        if (config.getServerKey().isEmpty() || config.getServerId().isEmpty()) return;

        try {
            // The server id is URL-encoded for the query, e.g. "my server" becomes "my+server".
            String sid = URLEncoder.encode(config.getServerId(), StandardCharsets.UTF_8.name());
            IngestUrlResponse resp = httpClient.get("/v1/bridge/ingest-url?serverId=" + sid, IngestUrlResponse.class);
            // A missing or blank ingestUrl keeps the client built on the API URL; a usable one is
            // trimmed and becomes the new base with the same key and timeout.
            if (resp != null && resp.ingestUrl != null && !resp.ingestUrl.trim().isEmpty()) {
                String ingestUrl = resp.ingestUrl.trim();
                this.httpClient = new HttpClient(ingestUrl, config.getServerKey(), config.getHttpTimeout());
                getLogger().info("Privaren Edge ingest enabled: " + ingestUrl);
            } else {
                getLogger().debug("Privaren Edge ingest not available; using API base");
            }
        } catch (Exception e) {
            getLogger().debug("Failed to resolve Edge ingest URL: " + e.getMessage());
        }
    }

    /**
     * Response shape for the ingest lookup; only ingestUrl is read.
     */
    private static class IngestUrlResponse {
        boolean ok;
        String serverId;
        String ingestUrl;
    }

    private void checkForUpdates() {
        String currentVersion = platform.getPluginVersion();
        // A version that still contains a brace, like an unfilled template placeholder, skips the
        // check.
        if (currentVersion == null || currentVersion.trim().isEmpty() || currentVersion.contains("{")) {
            return;
        }

        String apiUrl = config.getApiUrl();
        if (apiUrl == null || apiUrl.trim().isEmpty()) {
            return;
        }

        getScheduler().executeAsync(() -> {
            try {
                // A separate client with an empty key is used, so the check does not use the
                // ingest client or send the server key; it runs on the async scheduler and never
                // blocks init.
                HttpClient updateClient = new HttpClient(apiUrl, "", config.getHttpTimeout());
                String latestRaw = updateClient.get(UPDATE_VERSION_PATH, String.class);
                if (latestRaw == null) return;
                String latestVersion = latestRaw.trim();
                if (latestVersion.isEmpty()) return;

                String normalizedCurrent = normalizeVersion(currentVersion);
                String normalizedLatest = normalizeVersion(latestVersion);
                // Versions are compared after normalising, so "v1.2" equals "1.2"; any other
                // difference, including a remote version that is older, shows the notice.
                if (normalizedCurrent.equalsIgnoreCase(normalizedLatest)) return;

                // A trailing slash is dropped so the download path is not doubled.
                String baseUrl = apiUrl.endsWith("/") ? apiUrl.substring(0, apiUrl.length() - 1) : apiUrl;
                String downloadUrl = baseUrl + UPDATE_DOWNLOAD_PATH;
                String prefix = ANSI_BOLD + ANSI_YELLOW + "[Privaren]" + ANSI_RESET;

                getLogger().warn(prefix + " " + ANSI_YELLOW + "A new update is available!" + ANSI_RESET);
                getLogger().warn(prefix + " " + ANSI_YELLOW + "Current: " + currentVersion + " | Latest: " + latestVersion + ANSI_RESET);
                getLogger().warn(prefix + " " + ANSI_CYAN + "Download: " + downloadUrl + ANSI_RESET);
            } catch (Exception e) {
                getLogger().debug("Update check failed: " + e.getMessage());
            }
        });
    }

    /**
     * Trims the text and strips one leading "v" or "V"; null becomes an empty string.
     */
    private String normalizeVersion(String version) {
        if (version == null) return "";
        String trimmed = version.trim();
        if (trimmed.startsWith("v") || trimmed.startsWith("V")) {
            return trimmed.substring(1);
        }
        return trimmed;
    }

    public PrivarenPlatform getPlatform() {
        return platform;
    }

    public PluginConfig getConfig() {
        return config;
    }

    public PrivarenCommand getCommand() {
        return command;
    }

    public LoggerAdapter getLogger() {
        return platform.getLoggerAdapter();
    }

    public SchedulerAdapter getScheduler() {
        return platform.getSchedulerAdapter();
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * True only when the client's base URL differs from the configured API URL, which happens
     * after resolveIngestUrl has switched to an ingest endpoint.
     */
    public boolean isSdkIngestEnabled() {
        if (httpClient == null) return false;
        String baseUrl = httpClient.getBaseUrl();
        String apiUrl = config.getApiUrl();
        return baseUrl != null && apiUrl != null && !baseUrl.equals(apiUrl);
    }

    public HeartbeatManager getHeartbeatManager() {
        return heartbeatManager;
    }

    public PlayerDeltaManager getPlayerDeltaManager() {
        return playerDeltaManager;
    }

    public LogManager getLogManager() {
        return logManager;
    }

}

/*
 * Reports server health to the remote API. It sends one heartbeat as soon as start runs, then one
 * every 60 seconds on the async scheduler until stop cancels the repeating task. Each heartbeat
 * copies player counts, world, version, TPS, MOTD, platform, memory and the online player list
 * from the platform into a HeartbeatData and posts it. sendOffline posts only the server id and
 * addon. Both sends are skipped when the server id or key is empty, and failures are logged
 * instead of thrown.
 */
package fr.privaren.common.manager;

import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.data.HeartbeatData;
import fr.privaren.common.scheduler.CancellableTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager {

    private final PrivarenPlugin plugin;
    /**
     * Null until start and again after stop; only the repeating task is kept, and the initial
     * one-off send is not tracked.
     */
    private CancellableTask heartbeatTask;
    /**
     * Used for both the first delay and the period, so the second heartbeat follows the immediate
     * one by 60 seconds.
     */
    private static final int HEARTBEAT_INTERVAL_SECONDS = 60;

    public HeartbeatManager(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Send initial heartbeat
        plugin.getScheduler().runAsync(this::sendHeartbeat);

        // Schedule periodic heartbeats
        heartbeatTask = plugin.getScheduler().scheduleAsyncRepeating(
            this::sendHeartbeat,
            HEARTBEAT_INTERVAL_SECONDS,
            HEARTBEAT_INTERVAL_SECONDS,
            TimeUnit.SECONDS
        );

        plugin.getLogger().info("Heartbeat started (interval: " + HEARTBEAT_INTERVAL_SECONDS + "s)");
    }

    public void stop() {
        // The null check makes stop a no-op before start or when called a second time.
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    public void sendOffline() {
        // Returns silently, unlike sendHeartbeat, which warns, so an unconfigured shutdown
        // produces no log line.
        if (plugin.getConfig().getServerKey().isEmpty() || plugin.getConfig().getServerId().isEmpty()) {
            return;
        }
        
        try {
            HeartbeatData data = new HeartbeatData();
            data.setServerId(plugin.getConfig().getServerId());
            data.setAddon("minecraft");

            // Only the id and addon are set on this payload, and a failed post is logged only at
            // debug level.
            plugin.getHttpClient().postVoid("/v1/bridge/offline", data);
            plugin.getLogger().debug("Offline sent");
        } catch (Exception e) {
            plugin.getLogger().debug("Offline failed: " + e.getMessage());
        }
    }

    public void sendHeartbeat() {
        if (plugin.getConfig().getServerKey().isEmpty() || plugin.getConfig().getServerId().isEmpty()) {
            plugin.getLogger().warn("ServerId not configured, heartbeat skipped");
            return;
        }
        
        try {
            HeartbeatData data = collectHeartbeatData();

            // Runs on whichever thread calls it: a scheduler thread for periodic sends, or the
            // command's async task for a forced one.
            plugin.getHttpClient().postVoid("/v1/bridge/heartbeat", data);
            plugin.getLogger().debug("Heartbeat sent: " + data.getPlayerCount() + "/" + data.getMaxPlayers() + " players");
        } catch (Exception e) {
            plugin.getLogger().warn("Heartbeat failed: " + e.getMessage());
        }
    }

    private HeartbeatData collectHeartbeatData() {
        HeartbeatData data = new HeartbeatData();
        data.setServerId(plugin.getConfig().getServerId());
        data.setAddon("minecraft");
        data.setPlayerCount(plugin.getPlatform().getOnlinePlayerCount());
        data.setMaxPlayers(plugin.getPlatform().getMaxPlayers());

        String mapName = plugin.getPlatform().getWorldName();
        // Optional fields are set only when present; blank strings leave them at HeartbeatData's
        // defaults rather than setting empty values.
        if (mapName != null && !mapName.trim().isEmpty()) {
            data.setMapName(mapName.trim());
        }

        String gameVersion = plugin.getPlatform().getPlatformInfo().getVersion();
        if (gameVersion != null && !gameVersion.trim().isEmpty()) {
            data.setGameVersion(gameVersion.trim());
            // The same trimmed platform version fills both the game version and the version
            // fields.
            data.setVersion(gameVersion.trim());
        }

        double tps = plugin.getPlatform().getTps();
        // Negative values are skipped; 0.0 and above are sent.
        if (tps >= 0.0) {
            data.setTps(tps);
        }

        String motd = plugin.getPlatform().getMotd();
        if (motd != null && !motd.trim().isEmpty()) {
            String trimmed = motd.trim();
            // The MOTD is capped at 512 characters after trimming, so a 600-character message
            // keeps its first 512.
            data.setMotd(trimmed.length() > 512 ? trimmed.substring(0, 512) : trimmed);
        }

        String platformName = plugin.getPlatform().getPlatformType().getName();
        if (platformName != null && !platformName.trim().isEmpty()) {
            data.setPlatform(platformName.trim());
        }

        // System info
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free memory, converted from bytes to MiB by two integer
        // divisions; for example, 536870912 bytes gives 512.
        data.setUsedMemory((runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024);
        data.setMaxMemory(runtime.maxMemory() / 1024 / 1024);

        List<HeartbeatData.PlayerInfo> players = new ArrayList<>();
        // A missing UUID becomes an empty string, and each entry's timestamp is the collection
        // time, not the player's join time.
        plugin.getPlatform().getOnlinePlayers().forEach(player -> {
            players.add(new HeartbeatData.PlayerInfo(
                player.getUniqueId() != null ? player.getUniqueId().toString() : "",
                player.getName(),
                System.currentTimeMillis()
            ));
        });
        data.setPlayers(players);

        return data;
    }
}

/*
 * Tracks players joining and leaving and reports the net changes to the API as delta batches. Join
 * and leave events update two pending collections keyed by player UUID, and a newer event for a
 * player replaces an older one. A debounced flush 500 ms after activity and a 5-second repeating
 * flush both drain them. When IP lookups are enabled, a join is queued at once without location
 * data, then queued again with it once an async lookup finishes, unless the player has left
 * meanwhile. Five seconds after start, the players already online are queued as joins.
 */
package fr.privaren.common.manager;

import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.ip.IpInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PlayerDeltaManager {

    /**
     * Events within this window after the first share one flush; later ones schedule another.
     */
    private static final int DELTA_DEBOUNCE_MS = 500;
    /**
     * The lists are split into chunks of this size only when one of them exceeds it.
     */
    private static final int MAX_DELTA_BATCH = 2000;

    private final PrivarenPlugin plugin;
    private final IpInfoService ipInfoService = new IpInfoService();
    /**
     * Latest join per UUID; after each queueJoin or queueLeave, a UUID is in at most one of
     * pendingJoins and pendingLeaves.
     */
    private final Map<String, PlayerJoinInfo> pendingJoins = new ConcurrentHashMap<>();
    private final Set<String> pendingLeaves = ConcurrentHashMap.newKeySet();
    /**
     * Wall-clock time in ms until which a flush is already pending; 0 means none has been
     * scheduled yet.
     */
    private volatile long scheduledFlushAt = 0;

    public PlayerDeltaManager(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        plugin.getScheduler().scheduleAsyncRepeating(
            this::flushDeltas,
            5,
            5,
            TimeUnit.SECONDS
        );

        plugin.getScheduler().scheduleAsync(() -> {
            plugin.getPlatform().getOnlinePlayers().forEach(player -> {
                if (player.getUniqueId() != null) {
                    // No lookup data is passed here, so players already online at start are queued
                    // without IP details.
                    queueJoin(player.getUniqueId().toString(), player.getName(), null);
                }
            });
            scheduleFlush("initial");
        }, 5, TimeUnit.SECONDS);
    }

    public void playerJoin(String uuid, String name, String ip) {
        // The join is queued straight away without IP data, so the delta does not wait on the
        // lookup.
        queueJoin(uuid, name, null);
        scheduleFlush("join");

        if (!plugin.getConfig().isIpInfoEnabled()) return;
        if (ip == null || ip.trim().isEmpty()) return;

        plugin.getScheduler().runAsync(() -> {
            IpInfoService.IpInfo info = ipInfoService.resolve(ip, plugin.getConfig().getIpProvider());
            // A leave queued or already sent meanwhile is the latest event, so the lookup must not
            // turn it back into a join.
            synchronized (this) {
                // Holding the instance lock during the check and the re-queue means a queueLeave,
                // which locks the same object, cannot slip in between them.
                if (info == null || pendingLeaves.contains(uuid) || plugin.getPlatform().getOnlinePlayers()
                        .noneMatch(player -> uuid.equals(String.valueOf(player.getUniqueId())))) return;
                // If the first join is still pending, the enriched one overwrites it; if it was
                // already flushed, a second join for the same UUID is sent.
                queueJoin(uuid, name, info);
            }
            scheduleFlush("enrich");
        });
    }

    public void playerLeave(String uuid, String name, String ip) {
        queueLeave(uuid);
        scheduleFlush("leave");
    }

    /**
     * Synchronized on this, the lock shared with queueLeave, the flush copy and the enrichment
     * check; null or empty ids are ignored.
     */
    private synchronized void queueJoin(String externalId, String name, IpInfoService.IpInfo info) {
        if (externalId == null || externalId.isEmpty()) return;
        PlayerJoinInfo joinInfo = new PlayerJoinInfo(externalId, name);
        if (info != null) {
            joinInfo.isVpn = info.isVpn;
            joinInfo.country = info.country;
            joinInfo.countryCode = info.countryCode;
            joinInfo.isp = info.isp;
        }
        pendingJoins.put(externalId, joinInfo);
        pendingLeaves.remove(externalId);
    }

    /**
     * A leave cancels any pending join for the same player, so a join and a leave in one window
     * send only the leave.
     */
    private synchronized void queueLeave(String externalId) {
        if (externalId == null || externalId.isEmpty()) return;
        pendingLeaves.add(externalId);
        pendingJoins.remove(externalId);
    }

    private void scheduleFlush(String reason) {
        long now = System.currentTimeMillis();
        // If a flush is already scheduled in the future, this event waits for it; for example,
        // events at t and t+200 ms give a single flush at t+500.
        if (scheduledFlushAt > now) return;
        scheduledFlushAt = now + DELTA_DEBOUNCE_MS;
        // The periodic task also drains the queues, so this only shortens the wait from up to 5 s
        // down to 500 ms.
        plugin.getScheduler().scheduleAsync(() -> flushDeltas(), DELTA_DEBOUNCE_MS, TimeUnit.MILLISECONDS);
    }

    private void flushDeltas() {
        // This early exit is unlocked; the check after copying covers queues that were drained in
        // the meantime.
        if (pendingJoins.isEmpty() && pendingLeaves.isEmpty()) return;
        
        if (plugin.getConfig().getServerKey().isEmpty() || plugin.getConfig().getServerId().isEmpty()) {
            // Nettoyer les queues si non configuré
            pendingJoins.clear();
            pendingLeaves.clear();
            return;
        }

        // Copies are taken and the queues cleared under the queues' lock, so no event is lost in
        // between and no other flush sends the same ones; the send works on the copies.
        List<PlayerJoinInfo> joined;
        List<String> left;
        synchronized (this) {
            joined = new ArrayList<>(pendingJoins.values());
            left = new ArrayList<>(pendingLeaves);

            pendingJoins.clear();
            pendingLeaves.clear();
        }

        // Another flush may have drained the queues between the unlocked check and taking the
        // lock, which leaves the copies empty.
        if (joined.isEmpty() && left.isEmpty()) return;

        sendDeltaBatches(joined, left);
    }

    private void sendDeltaBatches(List<PlayerJoinInfo> joined, List<String> left) {
        String serverId = plugin.getConfig().getServerId();

        // For example, 2500 joins and 10 leaves take the split path: joins 0-1999, then joins
        // 2000-2499, then one post with the 10 leaves. Joins and leaves are never mixed in split
        // posts.
        if (joined.size() <= MAX_DELTA_BATCH && left.size() <= MAX_DELTA_BATCH) {
            sendDeltaPayload(serverId, joined, left);
            return;
        }

        for (int i = 0; i < joined.size(); i += MAX_DELTA_BATCH) {
            int end = Math.min(i + MAX_DELTA_BATCH, joined.size());
            // The subList views are over the local copy, which no other thread touches.
            sendDeltaPayload(serverId, joined.subList(i, end), Collections.emptyList());
        }

        for (int i = 0; i < left.size(); i += MAX_DELTA_BATCH) {
            int end = Math.min(i + MAX_DELTA_BATCH, left.size());
            sendDeltaPayload(serverId, Collections.emptyList(), left.subList(i, end));
        }
    }

    /**
     * A failed post is logged at debug level, and its deltas are not re-queued.
     */
    private void sendDeltaPayload(String serverId, List<PlayerJoinInfo> joined, List<String> left) {
        try {
            DeltaPayload payload = new DeltaPayload(serverId, joined, left);
            plugin.getHttpClient().postVoid("/v1/bridge/players/delta", payload);
            plugin.getLogger().debug("Delta sent: joined=" + joined.size() + " left=" + left.size());
        } catch (Exception e) {
            plugin.getLogger().debug("Player delta flush failed: " + e.getMessage());
        }
    }

    /**
     * One join entry; the four IP fields stay null when no lookup result was applied, e.g. for the
     * initial join or when lookups are disabled.
     */
    public static class PlayerJoinInfo {
        private final String externalId;
        private final String name;
        private Boolean isVpn;
        private String country;
        private String countryCode;
        private String isp;

        public PlayerJoinInfo(String externalId, String name) {
            this.externalId = externalId;
            this.name = name;
        }

        public String getExternalId() {
            return externalId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Request body posted to the delta endpoint; it holds references to the given lists, which may
     * be subList views.
     */
    public static class DeltaPayload {
        private final String serverId;
        private final List<PlayerJoinInfo> joined;
        private final List<String> left;

        public DeltaPayload(String serverId, List<PlayerJoinInfo> joined, List<String> left) {
            this.serverId = serverId;
            this.joined = joined;
            this.left = left;
        }
    }
}

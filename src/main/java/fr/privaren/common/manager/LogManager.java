/*
 * Buffers log entries from any thread in a lock-free queue and sends them to the API in batches of
 * at most 100 every 10 seconds. The three log overloads differ only in which optional player and
 * metadata fields they fill. When the server is not configured, each flush discards the queue. A
 * failed send drops its batch.
 */
package fr.privaren.common.manager;

import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.data.LogEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class LogManager {

    private final PrivarenPlugin plugin;
    /**
     * Unbounded; entries leave only through flushLogs, either polled into a batch or cleared.
     */
    private final ConcurrentLinkedQueue<LogEntry> logQueue = new ConcurrentLinkedQueue<>();

    public LogManager(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Schedule periodic log flushing
        plugin.getScheduler().scheduleAsyncRepeating(
            this::flushLogs,
            10,
            10,
            TimeUnit.SECONDS
        );
    }

    public void log(String category, String module, String action, String message) {
        logQueue.add(new LogEntry(category, module, action, message));
    }

    public void log(String category, String module, String action, String message, String playerUuid, String playerName) {
        LogEntry entry = new LogEntry(category, module, action, message);
        entry.setPlayerUuid(playerUuid);
        entry.setPlayerName(playerName);
        logQueue.add(entry);
    }

    public void log(String category, String module, String action, String message, String playerUuid, String playerName, Map<String, Object> metadata) {
        LogEntry entry = new LogEntry(category, module, action, message);
        entry.setPlayerUuid(playerUuid);
        entry.setPlayerName(playerName);
        entry.setMetadata(metadata);
        logQueue.add(entry);
    }

    private void flushLogs() {
        if (logQueue.isEmpty()) return;
        
        if (plugin.getConfig().getServerKey().isEmpty() || plugin.getConfig().getServerId().isEmpty()) {
            // Nettoyer la queue si non configuré pour éviter une accumulation
            logQueue.clear();
            return;
        }
        
        // Collect batch
        List<LogEntry> batch = new ArrayList<>();
        // Draining at most 100 per 10-second tick caps throughput at 600 entries a minute;
        // anything beyond that waits for later flushes.
        int batchSize = 100; // Max logs per batch
        
        LogEntry entry;
        // poll returns null once the queue is empty, ending the loop early; entries added
        // concurrently may land in this batch or the next.
        while (batch.size() < batchSize && (entry = logQueue.poll()) != null) {
            batch.add(entry);
        }
        
        if (batch.isEmpty()) return;
        
        try {
            // The batch has already been removed from the queue, so a failed post is not retried
            // or re-queued.
            plugin.getHttpClient().postVoid("/v1/bridge/logs", batch);
        } catch (Exception e) {
            plugin.getLogger().debug("Log flush failed: " + e.getMessage());
        }
    }
}

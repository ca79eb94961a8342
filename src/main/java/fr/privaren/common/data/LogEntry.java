package fr.privaren.common.data;

import java.util.Map;

/**
 * One line of the log stream. The timestamp is taken when the entry is built, not when it is sent.
 */
public class LogEntry {

    private final String category;
    private final String module;
    private final String action;
    private final String message;
    private final long timestamp;
    private String playerUuid;
    private String playerName;
    private Map<String, Object> metadata;

    public LogEntry(String category, String module, String action, String message) {
        this.category = category;
        this.module = module;
        this.action = action;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
    }

    public void setPlayerUuid(String playerUuid) {
        this.playerUuid = playerUuid;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }
}

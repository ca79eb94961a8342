/*
 * Read-only record of one player joining or leaving, stamped with the wall-clock time in
 * milliseconds.
 */
package fr.privaren.common.data;

public class PlayerDelta {
    public enum Action {
        JOIN,
        LEAVE
    }

    private String uuid;
    private String name;
    private String ip;
    private Action action;
    private long timestamp;

    public PlayerDelta(String uuid, String name, String ip, Action action) {
        this.uuid = uuid;
        this.name = name;
        this.ip = ip;
        this.action = action;
        // The time is taken when the object is built, not when the event occurred, so any delay
        // before construction shifts it.
        this.timestamp = System.currentTimeMillis();
    }

    public String getUuid() { return uuid; }
    public String getName() { return name; }
    public String getIp() { return ip; }
    public Action getAction() { return action; }
    public long getTimestamp() { return timestamp; }
}

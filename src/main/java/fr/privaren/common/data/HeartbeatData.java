/*
 * A mutable bean filled through setters and written out by Gson, which uses the field names as the
 * JSON keys, so renaming a field changes what the API receives. Only the player count and the
 * maximum can be read back. Online players are listed through the nested PlayerInfo, whose values
 * are fixed at construction.
 */
package fr.privaren.common.data;

import java.util.List;

/**
 * Body of the heartbeat and offline posts. Optional fields are boxed, so those left unset stay out
 * of the JSON.
 */
public class HeartbeatData {

    private String serverId;
    private String addon;
    private String platform;
    private String version;
    private String gameVersion;
    private String mapName;
    private String motd;
    /**
     * The setter takes a primitive, so once set this can never return to null and will always
     * appear in the JSON.
     */
    private Integer playerCount;
    private Integer maxPlayers;
    /**
     * Any value set here reaches the JSON, negatives included, so a caller that copies the
     * platform's -1 "no TPS" value unchecked sends -1.0.
     */
    private Double tps;
    private Long usedMemory;
    private Long maxMemory;
    private List<PlayerInfo> players;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setAddon(String addon) {
        this.addon = addon;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }

    public Integer getPlayerCount() {
        return playerCount;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public Integer getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public void setTps(double tps) {
        this.tps = tps;
    }

    public void setUsedMemory(long usedMemory) {
        this.usedMemory = usedMemory;
    }

    public void setMaxMemory(long maxMemory) {
        this.maxMemory = maxMemory;
    }

    public void setPlayers(List<PlayerInfo> players) {
        this.players = players;
    }

    /**
     * One online player as the heartbeat lists it.
     */
    public static class PlayerInfo {
        private final String uuid;
        private final String name;
        /**
         * A primitive long is always serialized, 0 included.
         */
        private final long timestamp;

        public PlayerInfo(String uuid, String name, long timestamp) {
            this.uuid = uuid;
            this.name = name;
            this.timestamp = timestamp;
        }
    }
}

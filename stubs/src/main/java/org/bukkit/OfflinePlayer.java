package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Bukkit API (not the real one): a player who may be offline.
 */
public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();
}

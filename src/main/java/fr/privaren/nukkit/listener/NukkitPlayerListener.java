/*
 * Relays Nukkit join and quit events to the core: each handler updates the player delta manager
 * with the UUID string, name and address, then writes a player/connect log entry tagged join or
 * leave. Both handlers run at MONITOR priority.
 */
package fr.privaren.nukkit.listener;

import cn.nukkit.Player;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.EventPriority;
import cn.nukkit.event.Listener;
import cn.nukkit.event.player.PlayerJoinEvent;
import cn.nukkit.event.player.PlayerQuitEvent;

import fr.privaren.common.PrivarenPlugin;

public class NukkitPlayerListener implements Listener {

    private final PrivarenPlugin plugin;

    public NukkitPlayerListener(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerJoin(
                player.getUniqueId().toString(),
                player.getName(),
                ip);

        plugin.getLogManager().log("player", "connect", "join",
                player.getName() + " joined the server",
                player.getUniqueId().toString(),
                player.getName());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        String ip = getPlayerIp(player);

        // Passes the same UUID string, name and address fields as onPlayerJoin does.
        plugin.getPlayerDeltaManager().playerLeave(
                player.getUniqueId().toString(),
                player.getName(),
                ip);

        plugin.getLogManager().log("player", "connect", "leave",
                player.getName() + " left the server",
                player.getUniqueId().toString(),
                player.getName());
    }

    /**
     * Any exception while reading the address yields an empty string, so the join or quit is still
     * recorded.
     */
    private String getPlayerIp(Player player) {
        try {
            return player.getAddress();
        } catch (Exception e) {
            return "";
        }
    }
}

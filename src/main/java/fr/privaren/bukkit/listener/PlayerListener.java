/*
 * Relays each Bukkit join and quit first to the player delta manager and then to the log manager,
 * passing the player's UUID as a string and the name, and giving the delta manager an IP read
 * through getPlayerIp.
 */
package fr.privaren.bukkit.listener;

import fr.privaren.common.PrivarenPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Forwards joins and quits to the delta tracker and the log stream.
 */
public class PlayerListener implements Listener {

    private final PrivarenPlugin plugin;

    public PlayerListener(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR runs after handlers of every lower priority, so the join is seen once other plug-ins
     * have handled it.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerJoin(
            player.getUniqueId().toString(),
            player.getName(),
            ip
        );

        // Logged under category player, module connect and action join; the quit handler below
        // uses leave for the action.
        plugin.getLogManager().log("player", "connect", "join",
            player.getName() + " joined the server",
            player.getUniqueId().toString(),
            player.getName()
        );
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerLeave(
            player.getUniqueId().toString(),
            player.getName(),
            ip
        );

        plugin.getLogManager().log("player", "connect", "leave",
            player.getName() + " left the server",
            player.getUniqueId().toString(),
            player.getName()
        );
    }

    /**
     * Any failure while reading the address yields an empty string, so the join or quit is still
     * recorded.
     */
    private String getPlayerIp(Player player) {
        try {
            // Bukkit's getAddress may return null, which throws here and lands in the catch.
            return player.getAddress().getAddress().getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Reports proxy joins and leaves to the shared core: each event passes the player's UUID, name and
 * IP to the player-delta manager first, then records a connect log entry. Both handlers use the
 * same address lookup, which falls back to an empty string, so an unreadable address never stops
 * an event from being recorded.
 */
package fr.privaren.bungee.listener;

import fr.privaren.common.PrivarenPlugin;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeePlayerListener implements Listener {

    private final PrivarenPlugin plugin;

    public BungeePlayerListener(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPostLogin(PostLoginEvent event) {
        ProxiedPlayer player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerJoin(
            player.getUniqueId().toString(),
            player.getName(),
            ip
        );

        plugin.getLogManager().log("player", "connect", "join",
            player.getName() + " joined the proxy",
            player.getUniqueId().toString(),
            player.getName()
        );
    }

    @EventHandler
    public void onPlayerDisconnect(PlayerDisconnectEvent event) {
        ProxiedPlayer player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerLeave(
            player.getUniqueId().toString(),
            player.getName(),
            ip
        );

        plugin.getLogManager().log("player", "connect", "leave",
            player.getName() + " left the proxy",
            player.getUniqueId().toString(),
            player.getName()
        );
    }

    /**
     * Any failure while reading the address, such as a missing socket address, is caught and
     * turned into an empty string.
     */
    private String getPlayerIp(ProxiedPlayer player) {
        try {
            return player.getAddress().getAddress().getHostAddress();
        } catch (Exception ignored) {
            return "";
        }
    }

}

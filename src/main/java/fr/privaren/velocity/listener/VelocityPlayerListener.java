/*
 * Feeds proxy-level login and disconnect events into the shared plugin. Each event reports the
 * player's UUID, name and IP to the player delta manager and then writes a connection log entry.
 * These are proxy events, so moving between backend servers raises neither of them.
 */
package fr.privaren.velocity.listener;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.proxy.Player;

import fr.privaren.common.PrivarenPlugin;

public class VelocityPlayerListener {

    private final PrivarenPlugin plugin;

    public VelocityPlayerListener(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * PostLoginEvent fires after the player has finished logging in to the proxy, so the UUID and
     * username are already settled.
     */
    @Subscribe
    public void onPostLogin(PostLoginEvent event) {
        Player player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerJoin(
            player.getUniqueId().toString(),
            player.getUsername(),
            ip
        );

        plugin.getLogManager().log(
            "player", "connect", "join",
            player.getUsername() + " joined the proxy",
            player.getUniqueId().toString(),
            player.getUsername()
        );
    }

    @Subscribe
    public void onDisconnect(DisconnectEvent event) {
        Player player = event.getPlayer();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerLeave(
            player.getUniqueId().toString(),
            player.getUsername(),
            ip
        );

        plugin.getLogManager().log(
            "player", "connect", "leave",
            player.getUsername() + " left the proxy",
            player.getUniqueId().toString(),
            player.getUsername()
        );
    }

    /**
     * Any exception while reading the remote address returns an empty string, so the join or leave
     * is still recorded.
     */
    private String getPlayerIp(Player player) {
        try {
            return player.getRemoteAddress().getAddress().getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Feeds Sponge join and disconnect events into the shared plugin. Each event first reports the
 * player's UUID, name and IP to the player delta manager, then writes a connection log entry. The
 * two handlers mirror each other and differ only in the delta call and the log action.
 */
package fr.privaren.sponge.listener;

import fr.privaren.common.PrivarenPlugin;

import org.spongepowered.api.entity.living.player.server.ServerPlayer;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.Order;
import org.spongepowered.api.event.network.ServerSideConnectionEvent;

public class SpongePlayerListener {

    private final PrivarenPlugin plugin;

    public SpongePlayerListener(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Order.POST places this handler after the ones registered at earlier orders for the same
     * event.
     */
    @Listener(order = Order.POST)
    public void onPlayerJoin(ServerSideConnectionEvent.Join event) {
        ServerPlayer player = event.player();
        String ip = getPlayerIp(player);

        // The delta manager is updated before the log entry is written, and both calls take the
        // UUID as a string.
        plugin.getPlayerDeltaManager().playerJoin(
            player.uniqueId().toString(),
            player.name(),
            ip
        );

        plugin.getLogManager().log(
            "player", "connect", "join",
            player.name() + " joined the server",
            player.uniqueId().toString(),
            player.name()
        );
    }

    @Listener(order = Order.POST)
    public void onPlayerDisconnect(ServerSideConnectionEvent.Disconnect event) {
        ServerPlayer player = event.player();
        String ip = getPlayerIp(player);

        plugin.getPlayerDeltaManager().playerLeave(
            player.uniqueId().toString(),
            player.name(),
            ip
        );

        plugin.getLogManager().log(
            "player", "connect", "leave",
            player.name() + " left the server",
            player.uniqueId().toString(),
            player.name()
        );
    }

    /**
     * Any exception while reading the connection's address returns an empty string, so the join or
     * leave is still recorded and the handler does not abort.
     */
    private String getPlayerIp(ServerPlayer player) {
        try {
            return player.connection().address().getAddress().getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}

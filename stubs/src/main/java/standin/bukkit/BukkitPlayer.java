/*
 * Offline-mode player whose messages print on the host; unlike Bukkit, hasPermission denies every
 * node, even one that is granted by default.
 */
package standin.bukkit;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.entity.Player;

import standin.Host;

/**
 * Stand-in, not a real player: an offline-mode player whose messages print on the host. Players
 * hold no permission.
 */
public class BukkitPlayer implements Player {

    private final Host host;
    private final String name;
    private final InetSocketAddress address;

    public BukkitPlayer(Host host, String name, InetSocketAddress address) {
        this.host = host;
        this.name = name;
        this.address = address;
    }

    @Override
    public UUID getUniqueId() {
        return Host.offlineUuid(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public void sendMessage(String message) {
        host.print("[to " + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }
}

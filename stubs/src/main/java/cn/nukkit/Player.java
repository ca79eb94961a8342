package cn.nukkit;

import cn.nukkit.command.CommandSender;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the Nukkit API, not the real one: an online player, holding no permissions.
 */
public class Player implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final String address;
    private final Consumer<String> out;

    public Player(String name, UUID uuid, String address, Consumer<String> out) {
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.out = out;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    /** Printed with the player's name, so the console shows whom a message went to. */
    @Override
    public void sendMessage(String message) {
        out.accept("[to " + name + "] " + message);
    }
}

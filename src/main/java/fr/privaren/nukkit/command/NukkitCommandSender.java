package fr.privaren.nukkit.command;

import cn.nukkit.Player;

import fr.privaren.common.command.CommandSender;

import java.util.UUID;

/**
 * Adapts a Nukkit command sender to the shared CommandSender. Anything that is not a Player is
 * treated as the console.
 */
public class NukkitCommandSender implements CommandSender {

    private final cn.nukkit.command.CommandSender sender;

    public NukkitCommandSender(cn.nukkit.command.CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public String getName() {
        return sender.getName();
    }

    @Override
    public UUID getUniqueId() {
        return sender instanceof Player ? ((Player) sender).getUniqueId() : null;
    }

    @Override
    public void sendMessage(String message) {
        // Nukkit shows § colour codes itself, so the text passes through unchanged.
        sender.sendMessage(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return sender.hasPermission(permission);
    }

    @Override
    public boolean isConsole() {
        return !(sender instanceof Player);
    }
}

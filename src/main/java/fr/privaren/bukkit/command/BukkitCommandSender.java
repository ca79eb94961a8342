package fr.privaren.bukkit.command;

import fr.privaren.common.command.CommandSender;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Adapts a Bukkit command sender to the shared CommandSender. Anything that is not a Player is
 * treated as the console.
 */
public class BukkitCommandSender implements CommandSender {

    private final org.bukkit.command.CommandSender sender;

    public BukkitCommandSender(org.bukkit.command.CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public String getName() {
        return sender.getName();
    }

    @Override
    public UUID getUniqueId() {
        // Non-player senders have no UUID, so callers must handle null.
        return sender instanceof Player ? ((Player) sender).getUniqueId() : null;
    }

    @Override
    public void sendMessage(String message) {
        // Bukkit reads the section-sign colour codes itself.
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

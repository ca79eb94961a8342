package fr.privaren.bungee.command;

import fr.privaren.common.command.CommandSender;

import java.util.UUID;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Adapts a BungeeCord sender to the shared CommandSender. Anything that is not a ProxiedPlayer is
 * treated as the console.
 */
public class BungeeCommandSender implements CommandSender {

    private final net.md_5.bungee.api.CommandSender sender;

    public BungeeCommandSender(net.md_5.bungee.api.CommandSender sender) {
        this.sender = sender;
    }

    @Override
    public String getName() {
        if (sender instanceof ProxiedPlayer) {
            return sender.getName();
        }
        return "Console";
    }

    @Override
    public UUID getUniqueId() {
        if (sender instanceof ProxiedPlayer) {
            return ((ProxiedPlayer) sender).getUniqueId();
        }
        // The console has no UUID, so callers must handle null.
        return null;
    }

    @Override
    public void sendMessage(String message) {
        sender.sendMessage(TextComponent.fromLegacyText(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return sender.hasPermission(permission);
    }

    @Override
    public boolean isConsole() {
        return !(sender instanceof ProxiedPlayer);
    }
}

package fr.privaren.velocity.command;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.proxy.Player;

import fr.privaren.common.command.CommandSender;

import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Adapts a Velocity command source to the shared CommandSender. Anything that is not a Player is
 * treated as the console.
 */
public class VelocityCommandSender implements CommandSender {

    private final CommandSource source;

    public VelocityCommandSender(CommandSource source) {
        this.source = source;
    }

    @Override
    public String getName() {
        if (source instanceof Player) {
            return ((Player) source).getUsername();
        }
        return "Console";
    }

    @Override
    public UUID getUniqueId() {
        if (source instanceof Player) {
            return ((Player) source).getUniqueId();
        }
        // Non-player sources have no UUID, so callers must handle null.
        return null;
    }

    @Override
    public void sendMessage(String message) {
        // Section-sign colour codes are turned into Adventure components.
        source.sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        return source.hasPermission(permission);
    }

    @Override
    public boolean isConsole() {
        return !(source instanceof Player);
    }
}

/*
 * Wraps a Sponge permission Subject in the shared CommandSender interface, so the common command
 * code can read a name and id, check permissions and send text without touching Sponge types. Each
 * query tests the subject's runtime type: a ServerPlayer gives its own name and UUID, and every
 * other subject is treated as the console.
 */
package fr.privaren.sponge.command;

import fr.privaren.common.command.CommandSender;

import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.spongepowered.api.command.CommandCause;
import org.spongepowered.api.entity.living.player.server.ServerPlayer;
import org.spongepowered.api.service.permission.Subject;

public class SpongeCommandSender implements CommandSender {

    /**
     * No copy is taken, so hasPermission asks this same subject on every call.
     */
    private final Subject subject;

    public SpongeCommandSender(Subject subject) {
        this.subject = subject;
    }

    @Override
    public String getName() {
        if (subject instanceof ServerPlayer) {
            return ((ServerPlayer) subject).name();
        }
        return "Console";
    }

    @Override
    public UUID getUniqueId() {
        if (subject instanceof ServerPlayer) {
            return ((ServerPlayer) subject).uniqueId();
        }
        // Subjects that are not players have no UUID here, so callers of getUniqueId must accept
        // null.
        return null;
    }

    @Override
    public void sendMessage(String message) {
        // A CommandCause is checked first and answered through its audience; any other subject
        // that is an audience, a player or the console, is answered directly. Section-sign colour
        // codes are turned into Adventure components.
        if (subject instanceof CommandCause) {
            ((CommandCause) subject).audience().sendMessage(
                LegacyComponentSerializer
                    .legacySection().deserialize(message)
            );
        } else if (subject instanceof Audience) {
            ((Audience) subject).sendMessage(
                LegacyComponentSerializer
                    .legacySection().deserialize(message)
            );
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return subject.hasPermission(permission);
    }

    @Override
    public boolean isConsole() {
        // Any subject that is not a ServerPlayer counts as console, which matches the "Console"
        // name that getName returns.
        return !(subject instanceof ServerPlayer);
    }
}

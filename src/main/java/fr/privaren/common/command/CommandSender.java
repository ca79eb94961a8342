/*
 * Abstracts whoever runs a command, player or console, so command handling stays
 * platform-independent.
 */
package fr.privaren.common.command;

import java.util.UUID;

public interface CommandSender {

    String getName();

    UUID getUniqueId();

    void sendMessage(String message);

    boolean hasPermission(String permission);

    boolean isConsole();
}

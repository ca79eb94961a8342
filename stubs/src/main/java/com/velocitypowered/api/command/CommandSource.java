package com.velocitypowered.api.command;

import net.kyori.adventure.audience.Audience;

/**
 * Stand-in for the Velocity API: who runs a command; messages reach it as an adventure Audience.
 */
public interface CommandSource extends Audience {

    boolean hasPermission(String permission);
}

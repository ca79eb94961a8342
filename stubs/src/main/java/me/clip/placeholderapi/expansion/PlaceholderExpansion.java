package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for PlaceholderAPI (not the real one): answers %identifier_params% placeholders.
 */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * Here registration always succeeds and replaces any expansion with the same identifier,
     * ignoring case, whereas the real register can return false.
     */
    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}

/*
 * Serves %privaren_<param>% placeholders for PlaceholderAPI by matching the parameter and
 * formatting a live value from the Bukkit plugin or the JVM runtime. The requesting player is
 * never used, so every player sees the same values.
 */
package fr.privaren.bukkit.placeholder;

import fr.privaren.bukkit.PrivarenBukkitPlugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves %privaren_<param>% placeholders from live server data.
 */
public class PrivarenExpansion extends PlaceholderExpansion {

    private final PrivarenBukkitPlugin plugin;

    public PrivarenExpansion(PrivarenBukkitPlugin plugin) {
        this.plugin = plugin;
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "privaren";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "Privaren";
    }

    @NotNull
    @Override
    public String getVersion() {
        return fr.privaren.common.VersionInfo.VERSION;
    }

    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Nullable
    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // Parameters match case-insensitively, so "TPS" and "tps" both resolve.
        if (params.equalsIgnoreCase("online")) {
            return String.valueOf(plugin.getOnlinePlayerCount());
        }

        if (params.equalsIgnoreCase("max")) {
            return String.valueOf(plugin.getMaxPlayers());
        }

        if (params.equalsIgnoreCase("tps")) {
            double tps = plugin.getTps();
            // A negative TPS is the plugin's unavailable marker; otherwise two decimals in the
            // default locale, e.g. 19.987 gives "19.99".
            return tps >= 0 ? String.format("%.2f", tps) : "N/A";
        }

        if (params.equalsIgnoreCase("platform")) {
            return plugin.getPlatformInfo().getName();
        }

        if (params.equalsIgnoreCase("version")) {
            return fr.privaren.common.VersionInfo.VERSION;
        }

        if (params.equalsIgnoreCase("memory_used")) {
            Runtime runtime = Runtime.getRuntime();
            // Used heap is total minus free memory, in whole MiB by integer division; e.g. 512 MiB
            // total with 256 MiB free gives "256".
            long used = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
            return String.valueOf(used);
        }

        if (params.equalsIgnoreCase("memory_max")) {
            Runtime runtime = Runtime.getRuntime();
            long max = runtime.maxMemory() / 1024 / 1024;
            return String.valueOf(max);
        }

        // Null tells PlaceholderAPI the parameter is unknown, so the placeholder text is left as
        // written.
        return null;
    }
}

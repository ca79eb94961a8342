package fr.privaren.common;

/**
 * The platform families the plug-in runs on. The display name is what heartbeats and messages show.
 */
public enum PlatformType {
    BUKKIT("Bukkit"),
    BUNGEE("BungeeCord"),
    NUKKIT("Nukkit"),
    SPONGE("Sponge"),
    VELOCITY("Velocity");

    private final String name;

    PlatformType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

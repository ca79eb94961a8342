package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (not the real one): a named command.
 */
public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package cn.nukkit.command;

/**
 * Stand-in for the Nukkit API, not the real one: a command the CommandMap hands its lines to.
 * The command checks its own permission in execute, so setPermission keeps nothing.
 */
public abstract class Command {

    private final String name;

    public Command(String name, String description, String usageMessage, String[] aliases) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPermission(String permission) {
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}

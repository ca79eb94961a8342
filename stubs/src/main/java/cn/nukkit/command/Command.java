package cn.nukkit.command;

/**
 * Stand-in for the Nukkit API, not the real one: a command the CommandMap hands its lines to.
 * The command checks its own permission in execute.
 */
public abstract class Command {

    private final String name;
    private final String[] aliases;
    private String permission;

    public Command(String name, String description, String usageMessage, String[] aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public String[] getAliases() {
        return aliases;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}

package cn.nukkit.command;

/**
 * Stand-in for the Nukkit API, not the real one: whoever runs a command, a player or the console.
 */
public interface CommandSender {

    boolean hasPermission(String permission);

    void sendMessage(String message);

    String getName();
}

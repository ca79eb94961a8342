package cn.nukkit.command;

/**
 * Stand-in for the Nukkit API, not the real one.
 */
public interface CommandSender {

    boolean hasPermission(String permission);

    void sendMessage(String message);

    String getName();
}

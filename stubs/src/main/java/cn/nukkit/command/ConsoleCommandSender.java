package cn.nukkit.command;

import java.util.function.Consumer;

/**
 * Stand-in for the Nukkit API, not the real one: the server console, holding every permission.
 */
public class ConsoleCommandSender implements CommandSender {

    private final Consumer<String> out;

    public ConsoleCommandSender(Consumer<String> out) {
        this.out = out;
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        out.accept(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}

package cn.nukkit.command;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Nukkit API, not the real one: the server's commands by name, each line going to
 * the named command's execute.
 */
public class CommandMap {

    private final Map<String, Command> known = new ConcurrentHashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        return known.putIfAbsent(command.getName().toLowerCase(), command) == null;
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        Command command = known.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("§cUnknown command: " + words[0]);
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}

package cn.nukkit.command;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Nukkit API, not the real one: the server's commands by name, alias and
 * "prefix:name", each line going to the named command's execute.
 */
public class CommandMap {

    private final Map<String, Command> known = new ConcurrentHashMap<>();

    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase();
        known.put(fallbackPrefix.toLowerCase() + ":" + name, command);
        boolean added = known.putIfAbsent(name, command) == null;
        for (String alias : command.getAliases()) {
            known.putIfAbsent(alias.toLowerCase(), command);
        }
        return added;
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

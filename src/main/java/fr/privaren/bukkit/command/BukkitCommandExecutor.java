package fr.privaren.bukkit.command;

import fr.privaren.common.PrivarenPlugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Command executor and tab completer for Bukkit. Execution is delegated to the plugin's shared
 * command; completion matches the Velocity executor.
 */
public class BukkitCommandExecutor implements CommandExecutor, TabCompleter {

    private static final List<String> SUB_COMMANDS = Arrays.asList("status", "reload", "fetch", "version");

    private final PrivarenPlugin plugin;

    public BukkitCommandExecutor(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Always handled, so Bukkit never prints the usage line; problems reach the sender as
        // messages from the shared command.
        plugin.getCommand().execute(new BukkitCommandSender(sender), args);
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Senders without privaren.admin get no suggestions, as on Velocity.
        if (!sender.hasPermission("privaren.admin") || args.length > 1) {
            return Collections.emptyList();
        }
        String prefix = args.length == 0 ? "" : args[0].toLowerCase();
        return SUB_COMMANDS.stream()
            .filter(cmd -> cmd.startsWith(prefix))
            .collect(Collectors.toList());
    }
}

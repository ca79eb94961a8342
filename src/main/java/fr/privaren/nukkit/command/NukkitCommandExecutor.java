/*
 * Registers /privaren with Nukkit, requires the privaren.admin permission, and forwards the raw
 * arguments to the core's command handler with the sender wrapped as a NukkitCommandSender.
 */
package fr.privaren.nukkit.command;

import cn.nukkit.command.Command;
import cn.nukkit.command.CommandSender;

import fr.privaren.common.PrivarenPlugin;

public class NukkitCommandExecutor extends Command {

    private final PrivarenPlugin plugin;

    public NukkitCommandExecutor(PrivarenPlugin plugin) {
        super("privaren", "Manage Privaren plugin", "/privaren [status|reload|fetch|version]", new String[]{"privaren"});
        this.setPermission("privaren.admin");
        this.plugin = plugin;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Denied senders get a message and the core is never called; true marks the command as
        // handled in both cases.
        if (!sender.hasPermission("privaren.admin")) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }

        plugin.getCommand().execute(new NukkitCommandSender(sender), args);
        return true;
    }
}

/*
 * Registers /privaren on BungeeCord under the privaren.admin permission and hands each run to the
 * shared command, wrapping the proxy sender so the shared code sees a platform-neutral sender.
 */
package fr.privaren.bungee.command;

import fr.privaren.common.PrivarenPlugin;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

/**
 * /privaren on BungeeCord. The proxy refuses senders without privaren.admin before execute runs.
 */
public class BungeeCommandExecutor extends Command {

    private final PrivarenPlugin plugin;

    public BungeeCommandExecutor(PrivarenPlugin plugin) {
        super("privaren", "privaren.admin");
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        plugin.getCommand().execute(new BungeeCommandSender(sender), args);
    }
}

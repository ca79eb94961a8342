/*
 * Sends the admin command's first argument to one of four handlers: status, reload, fetch and
 * version. Fetch sends a heartbeat now, and the others report state or reload the configuration.
 * An empty or unknown subcommand falls back to the help text. The handlers reach shared state
 * through the plugin object. The fetch handler passes the network call to the scheduler so the
 * caller's thread is not held while the request runs.
 */
package fr.privaren.common.command;

import fr.privaren.common.PrivarenPlugin;

/**
 * Handles /privaren. Every subcommand requires privaren.admin, and that check runs before any argument
 * is read.
 */
public class PrivarenCommand {

    private final PrivarenPlugin plugin;

    public PrivarenCommand(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        if (!sender.hasPermission("privaren.admin")) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return;
        }

        // Lower-casing makes subcommands case-insensitive, so STATUS and Status both reach the
        // status handler.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "status":
                executeStatus(sender);
                break;
            case "reload":
                executeReload(sender);
                break;
            case "fetch":
                executeFetch(sender);
                break;
            case "version":
                executeVersion(sender);
                break;
            default:
                sendHelp(sender);
                break;
        }
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage("§6=== Privaren Commands ===");
        sender.sendMessage("§e/privaren status §7- Show plugin status");
        sender.sendMessage("§e/privaren reload §7- Reload configuration");
        sender.sendMessage("§e/privaren fetch §7- Force data sync");
        sender.sendMessage("§e/privaren version §7- Show version info");
    }

    private void executeStatus(CommandSender sender) {
        sender.sendMessage("§6=== Privaren Status ===");
        sender.sendMessage("§ePlatform: §f" + plugin.getPlatform().getPlatformType().getName());

        // The status shows the SDK API when SDK ingest is enabled, and the official API otherwise.
        boolean sdkLinkConfigured = plugin.isSdkIngestEnabled();

        sender.sendMessage("§eAPI Version: §f" + (sdkLinkConfigured ? "§aSDK API" : "§aOfficial API"));
        // Only whether a server key is set is reported; the key itself is not printed here.
        sender.sendMessage("§eServer Key: §f" + (plugin.getConfig().getServerKey().isEmpty() ? "§cNot configured" : "§aConfigured"));
        sender.sendMessage("§eOnline players: §f" + plugin.getPlatform().getOnlinePlayerCount());
    }

    private void executeReload(CommandSender sender) {
        try {
            // Any exception from the reload is caught and its message sent back to the sender
            // instead of propagating to the caller.
            plugin.reloadConfig();
            sender.sendMessage("§aConfiguration reloaded successfully!");
        } catch (Exception e) {
            sender.sendMessage("§cFailed to reload configuration: " + e.getMessage());
        }
    }

    private void executeFetch(CommandSender sender) {
        sender.sendMessage("§eFetching data...");
        // The heartbeat is sent from a scheduler task so the command returns at once; the result
        // message follows later from that task.
        plugin.getScheduler().executeAsync(() -> {
            try {
                plugin.getHeartbeatManager().sendHeartbeat();
                sender.sendMessage("§aData synced successfully!");
            } catch (Exception e) {
                sender.sendMessage("§cFailed to sync data: " + e.getMessage());
            }
        });
    }

    private void executeVersion(CommandSender sender) {
        String version = plugin.getPlatform().getPluginVersion();
        // A version is shown only when it is non-blank and contains no '{', so a value such as
        // '${x}' prints as Unknown.
        boolean resolved = version != null && !version.trim().isEmpty() && !version.contains("{");
        sender.sendMessage("§6Privaren");
        sender.sendMessage("§7Version: " + (resolved ? version : "Unknown"));
        sender.sendMessage("§7Platform: " + plugin.getPlatform().getPlatformInfo().getName()
            + " " + plugin.getPlatform().getPlatformInfo().getVersion());
    }
}

package fr.privaren.velocity.command;

import com.velocitypowered.api.command.SimpleCommand;

import fr.privaren.common.PrivarenPlugin;
import fr.privaren.common.command.CommandSender;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Command executor for Velocity version.
 * This class contains only platform-specific code (permission checks and suggestions).
 * Command execution is delegated to the plugin's shared command.
 */
public class VelocityCommandExecutor implements SimpleCommand {

    /**
     * This list is used only for tab completion. execute passes arguments through without checking
     * them against it.
     */
    private static final List<String> SUB_COMMANDS = Arrays.asList("status", "reload", "fetch", "version");

    private final PrivarenPlugin plugin;

    public VelocityCommandExecutor(PrivarenPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(Invocation invocation) {
        // Create CommandSender adapter and delegate to shared command
        CommandSender sender = new VelocityCommandSender(invocation.source());
        // Unlike the Sponge executor, every raw argument is forwarded, including any beyond the
        // first.
        plugin.getCommand().execute(sender, invocation.arguments());
    }

    @Override
    public CompletableFuture<List<String>> suggestAsync(Invocation invocation) {
        // Sources without privaren.admin get no suggestions, which matches hasPermission below.
        if (!invocation.source().hasPermission("privaren.admin")) {
            return CompletableFuture.completedFuture(Collections.emptyList());
        }

        String[] args = invocation.arguments();
        // Only the first argument is completed, and the prefix is lowercased. For example, "RE"
        // suggests reload, and an empty argument list suggests all four sub-commands.
        if (args.length <= 1) {
            String prefix = args.length == 0 ? "" : args[0].toLowerCase();
            return CompletableFuture.completedFuture(
                SUB_COMMANDS.stream()
                    .filter(cmd -> cmd.startsWith(prefix))
                    .collect(Collectors.toList())
            );
        }
        return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public boolean hasPermission(Invocation invocation) {
        // Velocity calls this before execute. Without privaren.admin the command is denied and
        // execute never runs.
        return invocation.source().hasPermission("privaren.admin");
    }
}

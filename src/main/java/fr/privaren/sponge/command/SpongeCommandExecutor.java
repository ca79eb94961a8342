package fr.privaren.sponge.command;

import fr.privaren.common.PrivarenPlatform;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.spongepowered.api.command.Command;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.parameter.Parameter;

/**
 * Command executor for Sponge version.
 * This class contains the command definition (arguments, permission) and
 * delegates execution to the plugin's shared command.
 */
public class SpongeCommandExecutor {

    /**
     * These are the only words the choices parameter accepts. Sponge rejects any other argument
     * before the executor runs. The Velocity executor keeps the same list for completion.
     */
    private static final List<String> SUB_COMMANDS = Arrays.asList("status", "reload", "fetch", "version");

    /** The platform, not its plugin: commands are registered before the plugin is built. */
    private final PrivarenPlatform platform;

    public SpongeCommandExecutor(PrivarenPlatform platform) {
        this.platform = platform;
    }

    /**
     * Builds the Sponge command with its parameters.
     *
     * @return the command parameterized
     */
    public Command.Parameterized buildCommand() {
        // The parameter is optional, so a bare /privaren still reaches the executor, with an empty
        // argument array.
        Parameter.Value<String> subCommandParam = Parameter.choices(SUB_COMMANDS.toArray(new String[0]))
                .key("subcommand")
                .optional()
                .build();

        return Command.builder()
                .permission("privaren.admin")
                .addParameter(subCommandParam)
                .executor(context -> {
                    Optional<String> subCommand = context.one(subCommandParam);

                    // Convert to args for the shared command executor
                    String[] args = subCommand.map(s -> new String[]{s}).orElse(new String[0]);

                    // Create CommandSender adapter
                    SpongeCommandSender sender = new SpongeCommandSender(context.subject());

                    // Delegate to shared command executor
                    platform.getPlugin().getCommand().execute(sender, args);

                    // This always reports success. Problems reach the sender only through messages
                    // from the shared command.
                    return CommandResult.success();
                })
                .build();
    }
}

/*
 * Registers a stop command that, for sources with permission level 4, sends a stopping message and
 * shuts the server down.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;

public class StopCommand {
    public static void register(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(Commands.literal("stop").requires((source) -> {
            return source.hasPermission(4);
        }).executes((context) -> {
            context.getSource().sendSuccess(new TranslatableText("commands.stop.stopping"), true);
            context.getSource().getServer().stop(false);
            // Returning 1 reports a single successful run to Brigadier.
            return 1;
        }));
    }
}

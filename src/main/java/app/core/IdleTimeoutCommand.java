/*
 * Registers a command that only sources with permission level 3 may run. It takes a non-negative
 * minute count, stores it as the server's idle timeout, broadcasts a success message, and returns
 * the minutes as the command result.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

public class IdleTimeoutCommand {
	public static void register(CommandDispatcher<CommandSource> commandDispatcher) {
		commandDispatcher.register(Commands.literal("setidletimeout").requires(commandSource ->
					commandSource.hasPermission(3)).then(Commands.argument("minutes", IntegerArgumentType.integer(0)).executes(commandContext ->
						setIdleTimeout(commandContext.getSource(), IntegerArgumentType.getInteger(commandContext, "minutes"))
					))
		);
	}

	private static int setIdleTimeout(CommandSource commandSource, int minutes) {
		commandSource.getServer().setIdleTimeout(minutes);
		commandSource.sendSuccess(new TranslatableText("commands.setidletimeout.success", minutes), true);
		// Because the result is the minute count, setting 0 makes the command report 0.
		return minutes;
	}
}

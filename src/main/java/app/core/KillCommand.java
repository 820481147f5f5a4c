/*
 * Registers a "kill" command for sources with permission level 2 or higher. With no argument it
 * kills the source's own entity, and with a "targets" selector it kills every matched entity. Both
 * forms go through killEntities, which kills, reports and returns the count as the command result.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;

public class KillCommand {

	public static void registerKillCommand(CommandDispatcher<CommandSource> dispatcher) {
		dispatcher
				.register(Commands
						.literal("kill").requires(commandSourceStack -> commandSourceStack.hasPermission(2))
								.executes(commandContext -> killEntities(commandContext.getSource(),
										ImmutableList.of(commandContext.getSource().getEntityOrException())))
												.then(Commands.argument("targets", CommandExceptions.entities())
														.executes(commandContext -> killEntities(
																commandContext.getSource(),
																CommandExceptions.getEntities(commandContext,
																		"targets")))));
	}

	private static int killEntities(CommandSource commandSourceStack, Collection<? extends Entity2> targets) {
		for (Entity2 entity : targets) {
			entity.kill();
		}
		// Exactly one target gets a message naming it; any other count, including zero, gets the
		// count instead.
		if (targets.size() == 1) {
			commandSourceStack.sendSuccess(
					new TranslatableText("commands.kill.success.single", targets.iterator().next().getDisplayName()),
					true);
		} else {
			commandSourceStack
					.sendSuccess(new TranslatableText("commands.kill.success.multiple", targets.size()), true);
		}
		// The result equals the number of targets, for example 3 when a selector matched three
		// entities.
		return targets.size();
	}

}

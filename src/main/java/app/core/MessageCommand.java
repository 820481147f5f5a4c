/*
 * Registers a private-message command under msg, with tell and w as aliases, and delivers the
 * text. Each target receives an incoming line that names the sender, and the sender gets an
 * outgoing echo naming each target, all in gray italics.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;
import java.util.UUID;
import java.util.function.Consumer;

public class MessageCommand {
	public static void registerCommands(CommandDispatcher<CommandSource> dispatcher) {
		LiteralCommandNode literalCommandNode = dispatcher.register(Commands.literal("msg")
				.then(Commands.argument("targets", CommandExceptions.players()).then(Commands.argument("message", SelectorArgument.argument())
						.executes(commandContext -> MessageCommand.sendMessage(commandContext.getSource(),
								CommandExceptions.getPlayers(commandContext, "targets"), SelectorArgument.getValue(commandContext, "message"))))));
		// The aliases redirect to the msg node, so they take the same targets and message
		// arguments.
		dispatcher.register(Commands.literal("tell").redirect(literalCommandNode));
		dispatcher.register(Commands.literal("w").redirect(literalCommandNode));
	}

	private static int sendMessage(CommandSource commandSourceStack, Collection<ServerPlayer> collection, Component component) {
		// A source with no entity, such as the console, sends under the nil UUID.
		UUID uuid = commandSourceStack.getEntity() == null ? Util.NIL_UUID : commandSourceStack.getEntity().getUuid();
		// A player sender gets the echo as a chat message. Any other source gets it through
		// sendSuccess, with false passed as the second argument.
		Consumer<Component> consumer = commandSourceStack.getEntity() instanceof ServerPlayer sender ? (targetName) -> {
			sender.sendMessage(new TranslatableText("commands.message.display.outgoing", targetName, component)
					.addFormats(ChatFormatting.GRAY, ChatFormatting.ITALIC), sender.getUuid());} : (targetName) -> {commandSourceStack.sendSuccess(new TranslatableText("commands.message.display.outgoing", targetName, component)
							.addFormats(ChatFormatting.GRAY, ChatFormatting.ITALIC), false); };


		for (ServerPlayer serverPlayer: collection) {
			consumer.accept(serverPlayer.getDisplayName());
			serverPlayer.sendMessage(new TranslatableText("commands.message.display.incoming", commandSourceStack.getDisplayName(), component)
					.addFormats(ChatFormatting.GRAY, ChatFormatting.ITALIC), uuid);
		}


		// Returns the number of targets messaged, 0 for an empty collection.
		return collection.size();
	}
}

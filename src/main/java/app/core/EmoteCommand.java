/*
 * Registers a "me" command that broadcasts the rest of the input as an emote line built from the
 * source's display name. A player sender's text goes through an asynchronous filter, and then each
 * viewer gets either the filtered or the original version. Any other source's raw text is sent at
 * once, as chat from its entity or as a system message when there is no entity.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

public class EmoteCommand {
   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      dispatcher.register(Commands.literal("me").then(Commands.argument("action", StringArgumentType.greedyString()).executes((context) -> {
         String action = StringArgumentType.getString(context, "action");
         Entity2 entity = context.getSource().getEntity();
         Server server = context.getSource().getServer();
         if (entity != null) {
            if (entity instanceof ServerPlayer) {
               ServerPlayer sender = (ServerPlayer)entity;
               // The callback runs with the server as its executor once filtering finishes, so the
               // command has already returned 1 by then.
               sender.getPlayerInteraction().filter(action).thenAcceptAsync((filtered) -> {
                  String filteredText = filtered.getFilteredText();
                  // An empty filtered text yields null instead of an empty emote.
                  Component filteredMessage = filteredText.isEmpty() ? null : formatEmote(context, filteredText);
                  Component message = formatEmote(context, filtered.getOriginalText());
                  server.getPlayerList().broadcastMessage(message, (player) -> {
                     // Viewers the message is filtered to (either side has filtering on, never the
                     // sender) get the filtered component; all others get the original.
                     return sender.shouldFilterMessageTo(player) ? filteredMessage : message;
                  }, MessageType.CHAT, entity.getUuid());
               }, server);
               return 1;
            }
         }

         // Reached for a null entity or any entity that is not a ServerPlayer.
         Component message = formatEmote(context, action);
         if (entity != null) {
            server.getPlayerList().broadcastMessage(message, MessageType.CHAT, entity.getUuid());
         } else {
            server.getPlayerList().broadcastMessage(message, MessageType.SYSTEM, Util.SYSTEM_SENDER_ID);
         }

         return 1;
      })));
   }

   private static Component formatEmote(CommandContext<CommandSource> context, String text) {
      return new TranslatableText("chat.type.emote", context.getSource().getDisplayName(), text);
   }
}

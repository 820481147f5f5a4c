/*
 * Registers a say command that needs permission level 2. It wraps the sender's display name and
 * message in an announcement and broadcasts it to every player, then returns 1.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;

public class SayCommand {

   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      dispatcher.register(Commands.literal("say").requires((source) -> {
         return source.hasPermission(2);
      }).then(Commands.argument("message", MessageArgument.message()).executes((context) -> {
         Component message = MessageArgument.getMessage(context, "message");
         TranslatableText announcement = new TranslatableText("chat.type.announcement", context.getSource().getDisplayName(), message);
         Entity2 entity = context.getSource().getEntity();
         // An entity sender is sent as chat with its UUID; any other source is sent as a system
         // message with the nil UUID.
         if (entity != null) {
            context.getSource().getServer().getPlayerList().broadcastMessage(announcement, MessageType.CHAT, entity.getUuid());
         } else {
            context.getSource().getServer().getPlayerList().broadcastMessage(announcement, MessageType.SYSTEM, Util.NIL_UUID);
         }

         return 1;
      })));
   }
}

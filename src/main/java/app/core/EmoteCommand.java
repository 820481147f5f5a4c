package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

public class EmoteCommand {
   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      // greedyString takes the rest of the input, spaces included, as the action.
      dispatcher.register(Commands.literal("me").then(Commands.argument("action", StringArgumentType.greedyString()).executes((context) -> {
         String s = StringArgumentType.getString(context, "action");
         Entity2 entity = context.getSource().getEntity();
         Server minecraftserver = context.getSource().getServer();
         if (entity != null) {
            if (entity instanceof ServerPlayer) {
               ServerPlayer serverplayer = (ServerPlayer)entity;
               // Filtering finishes asynchronously and the broadcast runs on the server executor,
               // so the command returns 1 before anything is sent.
               serverplayer.getPlayerInteraction().filter(s).thenAcceptAsync((filtered) -> {
                  String s1 = filtered.getFilteredText();
                  // An empty filtered text gives a null component for viewers served the filtered
                  // version.
                  Component component = s1.isEmpty() ? null : formatEmote(context, s1);
                  Component component1 = formatEmote(context, filtered.getOriginalText());
                  minecraftserver.getPlayerList().broadcastMessage(component1, (player) -> {
                     // Viewers this player can harm get the filtered component; all others get the
                     // original.
                     return serverplayer.canHarmPlayer(player) ? component : component1;
                  }, MessageType.CHAT, entity.getUuid());
               }, minecraftserver);
               return 1;
            }
         }

         // Non-player entities broadcast as chat under their UUID; with no entity it is a system
         // message.
         Component component1 = formatEmote(context, s);
         if (entity != null) {
            minecraftserver.getPlayerList().broadcastMessage(component1, MessageType.CHAT, entity.getUuid());
         } else {
            minecraftserver.getPlayerList().broadcastMessage(component1, MessageType.SYSTEM, Util.SYSTEM_SENDER_ID);
         }

         return 1;
      })));
   }

   private static Component formatEmote(CommandContext<CommandSource> context, String text) {
      return new TranslatableText("chat.type.emote", context.getSource().getDisplayName(), text);
   }
}

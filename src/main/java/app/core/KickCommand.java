/*
 * Registers a kick command, restricted to permission level 3, that disconnects every selected
 * player. The message is either a default translated text or a reason supplied by the caller. Both
 * branches resolve the targets argument and pass it to kickPlayers.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.util.Collection;
import java.util.Iterator;

public class KickCommand {

   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      dispatcher.register((LiteralArgumentBuilder)
              ((LiteralArgumentBuilder) Commands.literal("kick")
                      .requires((source) -> source.hasPermission(3)))
                      .then(((RequiredArgumentBuilder) Commands.argument("targets",
                              CommandExceptions.players()).executes((context) -> {
                          // With no reason argument, the default kicked message is used.
                          return kickPlayers(context.getSource(),
                                  CommandExceptions.getPlayers(context, "targets"),
                                  new TranslatableText("multiplayer.disconnect.kicked"));
                      })).then(Commands.argument("reason", MessageArgument.argument()).executes((context) -> {
                                  return kickPlayers(context.getSource(),
                                          CommandExceptions.getPlayers(context, "targets"),
                                          MessageArgument.getMessage(context, "reason"));
                      }))));
   }

   /**
    * Each target is disconnected with the reason, and the source gets one success message per
    * player.
    */
   private static int kickPlayers(CommandSource source,
                                  Collection<ServerPlayer> targets, Component reason) {
      Iterator<ServerPlayer> iterator = targets.iterator();

      while(iterator.hasNext()) {
         ServerPlayer serverplayerentity = iterator.next();
         serverplayerentity.connection.disconnect(reason);
         source.sendSuccess(new TranslatableText("commands.kick.success", serverplayerentity.getName(), reason), true);
      }

      // The result is the number of targets, so kicking three players returns 3.
      return targets.size();
   }
}

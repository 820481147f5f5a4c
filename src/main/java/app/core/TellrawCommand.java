/*
 * Registers a tellraw command, which needs permission level 2 and sends a message component to
 * each targeted player. The component is resolved once per recipient, with that player passed in.
 * The command's result is the number of players that were sent the message.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;

public class TellrawCommand {
   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      dispatcher.register(Commands.literal("tellraw")
         .requires(source -> source.hasPermission(2))
         .then(
            Commands.argument("targets", CommandExceptions.players())
               .then(
                  Commands.argument("message", MessageArgument.message())
                     .executes(
                        context -> {
                           // Counts the players messaged; the result is 0 only when the loop does
                           // not run.
                           int i = 0;

                           for(ServerPlayer serverplayer : CommandExceptions.getPlayers(context, "targets")) {
                              serverplayer.sendMessage(
                                 ComponentUtils.resolveComponent(context.getSource(), MessageArgument.getMessage(context, "message"), serverplayer, 0),
                                 Util.NIL_UUID
                              );
                              ++i;
                           }

                           return i;
                        }
                     )
               )
         )
      );
   }
}

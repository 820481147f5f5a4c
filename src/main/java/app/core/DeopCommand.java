/*
 * Registers a "deop" command that removes operator status from one or more named players.
 * Brigadier parses the targets as game profiles and suggests the names from the server's player
 * list. deopPlayers then deops each profile that is currently an operator and counts them. It
 * fails when nothing changed, and otherwise resends the command tree to the caller, since a change
 * in operator status can change which commands that caller may use.
 */
package app.core;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;

public class DeopCommand {
   private static final SimpleCommandExceptionType FAILED_EXCEPTION = new SimpleCommandExceptionType(
      new TranslatableText("commands.deop.failed")
   );

   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      // The node is only visible and runnable for sources with permission level 3 or higher.
      dispatcher.register(
         Commands.literal("deop")
            .requires(source -> source.hasPermission(3))
            .then(
               Commands.argument("targets", GameProfileArgument.gameProfile())
                  .suggests((context, builder) -> SuggestionSource.suggest(context.getSource().getServer().getPlayerList().getPlayerNames(), builder))
                  .executes(context -> deopPlayers(context.getSource(), GameProfileArgument.getGameProfiles(context, "targets")))
            )
      );
   }

   private static int deopPlayers(CommandSource source, Collection<GameProfile> targets) throws CommandSyntaxException {
      PlayerList playerList = source.getServer().getPlayerList();
      int i = 0;

      for(GameProfile gameProfile : targets) {
         // Profiles that are not operators are skipped silently, so duplicates or non-operators
         // add nothing to the count.
         if (playerList.isOp(gameProfile)) {
            playerList.deop(gameProfile);
            ++i;
            source.sendSuccess(new TranslatableText("commands.deop.success", gameProfile.getName()), true);
         }
      }

      // Zero changes, for example when every target was already a non-operator, becomes a command
      // error rather than a result of 0.
      if (i == 0) {
         throw FAILED_EXCEPTION.create();
      } else {
         source.getServer().updateCommands(source);
         // The return value is the number of players deopped, such as 2 when two of three targets
         // were operators.
         return i;
      }
   }
}

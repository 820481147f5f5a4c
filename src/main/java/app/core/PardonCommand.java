/*
 * Registers a pardon command that needs permission level 3 and takes one or more game profiles,
 * with suggestions drawn from the keys of the server whitelist. pardonPlayers removes each given
 * profile that is on that list, reports each removal and returns how many it removed. If it
 * removes none, it throws the failure exception.
 */
package app.core;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;

public class PardonCommand {
   private static final SimpleCommandExceptionType FAILED_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("commands.pardon.failed"));

   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      dispatcher.register(Commands.literal("pardon").requires((source) -> {
         return source.hasPermission(3);
      }).then(Commands.argument("targets", GameProfileArgument.gameProfile()).suggests((context, builder) -> {
         return SuggestionSource.suggest(context.getSource().getServer().getPlayerList().getWhitelist().getKeys(), builder);
      }).executes((context) -> {
         return pardonPlayers(context.getSource(), GameProfileArgument.getGameProfiles(context, "targets"));
      })));
   }

   /**
    * Profiles not on the list are skipped without a message. Given three profiles with one listed,
    * it returns 1; with none listed, it throws rather than returning 0, so the command reports an
    * error.
    */
   private static int pardonPlayers(CommandSource source, Collection<GameProfile> profiles) throws CommandSyntaxException {
      UserWhitelist userwhitelist = source.getServer().getPlayerList().getWhitelist();
      int i = 0;

      for(GameProfile gameprofile : profiles) {
         if (userwhitelist.isWhitelisted(gameprofile)) {
            userwhitelist.remove(gameprofile);
            ++i;
            source.sendSuccess(new TranslatableText("commands.pardon.success", ComponentUtils.fromGameProfile(gameprofile)), true);
         }
      }

      if (i == 0) {
         throw FAILED_EXCEPTION.create();
      } else {
         return i;
      }
   }
}

/*
 * Registers a "ban" command for sources with permission level 3. It takes one or more game
 * profiles and an optional reason message, and both forms go through banProfiles. banProfiles adds
 * a UserBanEntry for each profile the ban list does not already report through isWhitelisted,
 * announces each ban, and disconnects that player if they are online. When no profile was added it
 * throws the commands.ban.failed error instead of returning a count.
 */
package app.core;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.Iterator;

import javax.annotation.Nullable;

public class BanCommand {
   private static final SimpleCommandExceptionType bannedFailure = new SimpleCommandExceptionType(new TranslatableText("commands.ban.failed"));

   public static void register(CommandDispatcher<CommandSource> commandDispatcher) {
      commandDispatcher.register(Commands.literal("ban").requires((commandSourceStack) -> {
         return commandSourceStack.hasPermission(3);
      }).then(Commands.argument("targets", GameProfileArgument.gameProfile()).executes((commandContext) -> {
         // With no reason argument, a null Component is passed, which leaves the entry's reason
         // string null.
         return banProfiles(commandContext.getSource(), GameProfileArgument.getGameProfiles(commandContext, "targets"), (Component)null);
      }).then(Commands.argument("reason", MessageArgument.message()).executes((commandContext) -> {
         return banProfiles(commandContext.getSource(), GameProfileArgument.getGameProfiles(commandContext, "targets"), MessageArgument.getMessage(commandContext, "reason"));
      }))));
   }

   private static int banProfiles(CommandSource commandSourceStack, Collection<GameProfile> collection, @Nullable Component component) throws CommandSyntaxException {
      UserWhitelist userBanList = commandSourceStack.getServer().getPlayerList().getBans();
      int i = 0;
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         GameProfile gameProfile = (GameProfile)iterator.next();
         // Profiles already reported by the list are skipped silently and are not counted.
         if (!userBanList.isWhitelisted(gameProfile)) {
            // The source's text name is recorded as the creator of the ban, and the reason text is
            // flattened with getString.
            BanEntry userBanListEntry = new UserBanEntry(gameProfile, null, commandSourceStack.getTextName(), null, component == null ? null : component.getString());
            userBanList.add(userBanListEntry);
            ++i;
            commandSourceStack.sendSuccess(new TranslatableText("commands.ban.success", ComponentUtils.fromGameProfile(gameProfile), userBanListEntry.getDisplayName()), true);
            // Banning works for offline profiles too; only a player found online is also
            // disconnected.
            ServerPlayer serverPlayer = commandSourceStack.getServer().getPlayerList().getPlayer(gameProfile.getId());
            if (serverPlayer != null) {
               serverPlayer.connection.disconnect(new TranslatableText("multiplayer.disconnect.banned"));
            }
         }
      }

      // Example: if two targets are given and both are already listed, i stays 0 and the command
      // fails; if only one of them is new, it returns 1.
      if (i == 0) {
         throw bannedFailure.create();
      } else {
         return i;
      }
   }
}

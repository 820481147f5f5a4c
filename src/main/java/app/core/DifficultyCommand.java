/*
 * Registers the /difficulty command, which needs permission level 2. With no argument it reports
 * the level's current difficulty. Each difficulty key is its own child literal, and that literal's
 * executor captures its Difficulty and calls setDifficulty. setDifficulty fails when the server
 * already has that difficulty.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class DifficultyCommand {
   /**
    * Raised by setDifficulty when the requested value already holds; the difficulty key passed to
    * create fills the message.
    */
   private static final DynamicCommandExceptionType FAILURE_EXCEPTION = new DynamicCommandExceptionType((object) -> {
      return new TranslatableText("commands.difficulty.failure", object);
   });

   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      LiteralArgumentBuilder<CommandSource> literalArgumentBuilder = Commands.literal("difficulty");
      Difficulty[] aDifficulty = Difficulty.values();
      int i = aDifficulty.length;

      // One child literal per enum constant, so adding a Difficulty value adds a subcommand
      // without changing this loop.
      for(int j = 0; j < i; ++j) {
         Difficulty difficulty = aDifficulty[j];
         literalArgumentBuilder.then(Commands.literal(difficulty.getKey()).executes((commandSourceStackCommandContext) -> {
            return setDifficulty(commandSourceStackCommandContext.getSource(), difficulty);
         }));
      }

      // The requirement sits on the root node, so the bare query and every child literal are all
      // gated by permission level 2.
      dispatcher.register(literalArgumentBuilder.requires((commandSourceStack1) -> {
         return commandSourceStack1.hasPermission(2);
      }).executes((commandSourceStackCommandContext) -> {
         Difficulty difficulty = commandSourceStackCommandContext.getSource().getLevel().getDifficulty();
         commandSourceStackCommandContext.getSource().sendSuccess(new TranslatableText("commands.difficulty.query", difficulty.getDisplayName()), false);
         // The query reports the difficulty id as the command result, giving callers a numeric
         // value for the current setting.
         return difficulty.getId();
      }));
   }

   public static int setDifficulty(CommandSource commandSource, Difficulty difficulty) throws CommandSyntaxException {
      Server minecraftServer = commandSource.getServer();
      // The comparison uses the server's setting, not the level's. Running the same key twice
      // succeeds the first time and throws the second.
      if (minecraftServer.getDifficulty() == difficulty) {
         throw FAILURE_EXCEPTION.create(difficulty.getKey());
      } else {
         minecraftServer.setDifficulty(difficulty, true);
         commandSource.sendSuccess(new TranslatableText("commands.difficulty.success", difficulty.getDisplayName()), true);
         return 0;
      }
   }
}

/*
 * Registers a "debugmobspawning" command with one subcommand for each mob category, taking a block
 * position argument "at", and asks MobSpawner to spawn that category there.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class DebugMobSpawnCommand {
   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      // Only sources with permission level 2 or higher can see or run the command.
      LiteralArgumentBuilder<CommandSource> literalargumentbuilder = Commands.literal("debugmobspawning").requires((source) -> {
         return source.hasPermission(2);
      });

      for(MobCategory mobspawntype : MobCategory.values()) {
         literalargumentbuilder.then(Commands.literal(mobspawntype.getName()).then(Commands.argument("at", BlockPosArgument.blockPos()).executes((context) -> {
            return spawnDebugMob(context.getSource(), mobspawntype, BlockPosArgument.getBlockPos(context, "at"));
         })));
      }

      dispatcher.register(literalargumentbuilder);
   }

   private static int spawnDebugMob(CommandSource source, MobCategory reason, BlockPos pos) {
      MobSpawner.spawnAt(reason, source.getLevel(), pos);
      // Returns 1 as the command result whatever the spawn attempt did.
      return 1;
   }
}

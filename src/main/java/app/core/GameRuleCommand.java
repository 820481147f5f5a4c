/*
 * Builds the "gamerule" command tree with one literal child per rule found by GameRules.visitAll,
 * open only to sources with permission level 2. Each child runs queryGameRule when no argument
 * follows and setGameRule when a "value" argument follows, parsed by that rule type's own
 * argument.
 */
package app.core;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class GameRuleCommand {
   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      LiteralArgumentBuilder<CommandSource> builder = Commands.literal("gamerule")
         .requires(source -> source.hasPermission(2));
      // The generic visit method keeps T bound per rule, so the key and the argument type of each
      // child always agree.
      GameRules.visitAll(new GameRules.GameRuleVisitor() {
         @Override
         public <T extends GameRules.GameRuleValue<T>> void visit(GameRules.GameRuleKey<T> key, GameRules.GameRuleType<T> type) {
            builder.then(
               Commands.literal(key.getName())
                  .executes(context -> GameRuleCommand.queryGameRule(context.getSource(), key))
                  .then(type.argument("value").executes(context -> GameRuleCommand.setGameRule(context, key)))
            );
         }
      });
      dispatcher.register(builder);
   }

   public static <T extends GameRules.GameRuleValue<T>> int setGameRule(CommandContext<CommandSource> context, GameRules.GameRuleKey<T> key) {
      CommandSource source = context.getSource();
      T rule = source.getServer().getGameRules().get(key);
      // The name "value" must match the argument name registered in register, or the lookup will
      // not find the parsed argument.
      rule.setFromArgument(context, "value");
      source.sendSuccess(new TranslatableText("commands.gamerule.set", key.getName(), rule.toString()), true);
      // The rule decides the integer returned as the command result, the same way as in
      // queryGameRule.
      return rule.getCommandResult();
   }

   public static <T extends GameRules.GameRuleValue<T>> int queryGameRule(CommandSource source, GameRules.GameRuleKey<T> key) {
      T rule = source.getServer().getGameRules().get(key);
      source.sendSuccess(new TranslatableText("commands.gamerule.query", key.getName(), rule.toString()), false);
      return rule.getCommandResult();
   }
}

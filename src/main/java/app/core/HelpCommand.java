/*
 * Registers a help command on the Brigadier dispatcher. With no argument it prints the smart usage
 * of each root command. With a command string it parses that string and prints the usage of the
 * deepest node reached. Each line is sent as a success message with a leading slash, and the
 * command returns how many lines it sent.
 */
package app.core;

import com.google.common.collect.Iterables;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.Map;

public class HelpCommand {
   private static final SimpleCommandExceptionType FAILED_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("commands.help.failed"));

   public static void register(CommandDispatcher<CommandSource> dispatcher) {
      dispatcher.register(
         (LiteralArgumentBuilder)((LiteralArgumentBuilder)Commands.literal("help")
               .executes(context -> {
                  // getSmartUsage maps each child node the source can use to a usage string, so
                  // this gives one line per top-level command.
                  Map usage = dispatcher.getSmartUsage(dispatcher.getRoot(), context.getSource());

                  for (String line : (Collection<String>)usage.values()) {
                     context.getSource().sendSuccess(new LiteralText2("/" + line), false);
                  }

                  return usage.size();
               }))
            .then(
               Commands.argument("command", StringArgumentType.greedyString())
                  .executes(
                     context -> {
                        ParseResults results = dispatcher.parse(StringArgumentType.getString(context, "command"), context.getSource());
                        // An empty node list means not even the first word matched a command.
                        if (results.getContext().getNodes().isEmpty()) {
                           throw FAILED_EXCEPTION.create();
                        } else {
                           Map usage = dispatcher.getSmartUsage(
                              ((ParsedCommandNode)Iterables.getLast(results.getContext().getNodes())).getNode(), context.getSource()
                           );

                           for (String line : (Collection<String>)usage.values()) {
                              context.getSource()
                                 .sendSuccess(new LiteralText2("/" + results.getReader().getString() + " " + line), false);
                           }

                           return usage.size();
                        }
                     }
                  )
            )
      );
   }
}

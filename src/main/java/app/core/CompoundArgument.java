/*
 * Brigadier argument type that reads a compound tag from command input. TagParser.readStruct does
 * the parsing. getCompound fetches the parsed value from a command context by argument name.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Collection;

public class CompoundArgument implements ArgumentType<NbtCompound> {
   /**
    * Sample inputs that getExamples returns to Brigadier.
    */
   private static final Collection<String> EXAMPLES = Arrays.asList("{}", "{foo=bar}");

   /**
    * Instances are made only through create().
    */
   private CompoundArgument() {
   }

   public static CompoundArgument create() {
      return new CompoundArgument();
   }

   public static <S> NbtCompound getCompound(CommandContext<S> commandContext, String string) {
      return commandContext.getArgument(string, NbtCompound.class);
   }

   @Override
   public NbtCompound parse(StringReader stringReader) throws CommandSyntaxException {
      return (new TagParser(stringReader)).readStruct();
   }

   public Collection<String> getExamples() {
      return EXAMPLES;
   }
}

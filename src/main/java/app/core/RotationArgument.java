/*
 * Parses a command argument made of two space-separated coordinates into a BlockAccess, and
 * rejects input that is empty or lacks a second value. getRotation later fetches the parsed value
 * from a command context by argument name.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Arrays;
import java.util.Collection;

public class RotationArgument implements ArgumentType<BlockAccess> {
   private static final Collection<String> EXAMPLES = Arrays.asList("0 0", "~ ~", "~-5 ~5");
   public static final SimpleCommandExceptionType ERROR_INCOMPLETE = new SimpleCommandExceptionType(new TranslatableText("argument.rotation.incomplete"));

   public static RotationArgument create() {
      return new RotationArgument();
   }

   public static BlockAccess getRotation(CommandContext<CommandSource> commandContext, String string) {
      return commandContext.getArgument(string, BlockAccess.class);
   }

   @Override
   public BlockAccess parse(StringReader stringReader) throws CommandSyntaxException {
      // The start position is saved so that a missing second value can rewind the reader and
      // report the error at the start of the argument.
      int cursor = stringReader.getCursor();
      if (!stringReader.canRead()) {
         throw ERROR_INCOMPLETE.createWithContext(stringReader);
      } else {
         PosArgument first = PosArgument.parseDouble(stringReader, false);
         if (stringReader.canRead() && stringReader.peek() == ' ') {
            stringReader.skip();
            PosArgument second = PosArgument.parseDouble(stringReader, false);
            // The first parsed value becomes the second constructor argument and the second
            // becomes the first, with a fixed PosArgument(true, 0.0) as the third. For "~-5 ~5",
            // ~5 goes first.
            return new RotationCoords(second, first, new PosArgument(true, 0.0D));
         } else {
            stringReader.setCursor(cursor);
            throw ERROR_INCOMPLETE.createWithContext(stringReader);
         }
      }
   }

   @Override
   public Collection<String> getExamples() {
      return EXAMPLES;
   }
}

/*
 * Parses a command angle token into an AngleValue and turns it into degrees later. parse reads an
 * optional relative marker and then a float. getAngle fetches the parsed value by argument name
 * and resolves it against the command source. A relative value is offset by the source's yaw at
 * resolve time, not at parse time, and both kinds then go through MathHelper.wrapDegrees.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Arrays;
import java.util.Collection;

public class AngleArgument implements ArgumentType<AngleArgument.AngleValue> {
   private static final Collection<String> EXAMPLES = Arrays.asList("0", "~", "~-5");
   public static final SimpleCommandExceptionType INCOMPLETE_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("argument.angle.incomplete"));
   public static final SimpleCommandExceptionType INVALID_EXCEPTION = new SimpleCommandExceptionType(new TranslatableText("argument.angle.invalid"));

   public static AngleArgument create() {
      return new AngleArgument();
   }

   public static float getAngle(CommandContext<CommandSource> context, String name) {
      return context.getArgument(name, AngleValue.class).resolve(context.getSource());
   }

   @Override
   public AngleValue parse(StringReader reader) throws CommandSyntaxException {
      // Empty input is reported as incomplete rather than read as zero.
      if (!reader.canRead()) {
         throw INCOMPLETE_EXCEPTION.createWithContext(reader);
      } else {
         boolean bl = PosArgument.parseRelativeMarker(reader);
         float d;
         // A bare marker followed by a space or the end of input, such as "~", means an offset of
         // 0.
         if (reader.canRead() && reader.peek() != ' ') {
            d = reader.readFloat();
         } else {
            d = 0F;
         }
         // NaN and infinite floats are rejected, so resolve only ever sees finite values.
         if (!Float.isNaN(d) && !Float.isInfinite(d)) {
            return new AngleValue(d, bl);
         } else {
            throw INVALID_EXCEPTION.createWithContext(reader);
         }
      }
   }

   public Collection<String> getExamples() {
      return EXAMPLES;
   }

   public static final class AngleValue {
      private final float value;
      private final boolean relative;

      public AngleValue(float value, boolean relative) {
         this.value = value;
         this.relative = relative;
      }

      public float resolve(CommandSource source) {
         // For "~-5" with a source yaw of 90, this adds 90 to -5 and gives 85 before wrapping.
         return MathHelper.wrapDegrees(this.relative ? this.value + source.getRotation().yaw : this.value);
      }
   }
}

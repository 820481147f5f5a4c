/*
 * Serializes a float argument type's optional bounds the same way as the double version: a flags
 * byte, then each present bound as a float, minimum first. Each stored long is XOR-ed with a
 * 64-bit key and then cast to int, so only the low 32 bits of the result become the float bit
 * pattern. read substitutes decoded defaults for absent bounds, and toJson writes only bounds that
 * differ from its own comparison values.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.FloatArgumentType;

public class FloatArgumentSerializer implements ArgumentSerializer<FloatArgumentType> {
   // Encoded bit patterns of the bounds; each is XOR-ed with a key where it is read.
   public static volatile long minSentinel;

   public static volatile long maxSentinel;

   public static volatile long defaultMin;

   public static volatile long defaultMax;

   public static volatile long jsonMin;

   public static volatile long jsonMax = -9092002068096200210L;

   static {
      jsonMin = 9092002069237354990L;
      defaultMax = -8634694348697739802L;
      defaultMin = 8634694346879032806L;
      maxSentinel = -6220421294998278642L;
      minSentinel = 6220421293600812558L;
   }

   @Override
   public void write(FloatArgumentType type, FriendlyByteBuf buf) {
      // A NaN bound always passes the != test, so it is always written.
      boolean hasMin = type.getMinimum() != Float.intBitsToFloat((int)(minSentinel ^ 0xa9ac9fca6925d1f1L));
      boolean hasMax = type.getMaximum() != Float.intBitsToFloat((int)(maxSentinel ^ 0xa9ac9fca6925d1f1L));
      buf.writeByte(ArgumentFlags.createFlags(hasMin, hasMax));
      if (hasMin) {
         buf.writeFloat(type.getMinimum());
      }

      if (hasMax) {
         buf.writeFloat(type.getMaximum());
      }

   }

   @Override
   public FloatArgumentType read(FriendlyByteBuf buf) {
      // Reads in the same order write produced: flags first, then minimum, then maximum, each only
      // when its flag is set.
      byte flags = buf.readByte();
      return FloatArgumentType.floatArg(
         ArgumentFlags.hasMin(flags) ? buf.readFloat() : Float.intBitsToFloat((int)(defaultMin ^ 0x882b673d76b3a219L)),
         ArgumentFlags.hasMax(flags) ? buf.readFloat() : Float.intBitsToFloat((int)(defaultMax ^ 0x882b673d76b3a219L))
      );
   }

   @Override
   public void toJson(FloatArgumentType type, JsonObject json) {
      // min and max are each added only when they differ from values decoded with a third key.
      if (type.getMinimum() != Float.intBitsToFloat((int)(jsonMin ^ 0x81d2b84a1d7dae11L))) {
         json.addProperty("min", type.getMinimum());
      }

      if (type.getMaximum() != Float.intBitsToFloat((int)(jsonMax ^ 0x81d2b84a1d7dae11L))) {
         json.addProperty("max", type.getMaximum());
      }

   }
}

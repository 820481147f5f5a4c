/*
 * Converts a Brigadier LongArgumentType to and from a packet buffer and writes its bounds to JSON,
 * sending a bound only when it differs from a sentinel value. The binary form is a flag byte from
 * ArgumentFlags followed by zero, one or two longs, and read fills any absent bound from separate
 * default fields.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.LongArgumentType;

public class LongArgumentSerializer implements ArgumentSerializer<LongArgumentType> {

   @Override
   public void write(LongArgumentType intargumenttype, FriendlyByteBuf packetdataserializer) {
      // A bound counts as present only when it differs from its unmasked sentinel, so an argument
      // whose bounds both equal the sentinels sends just the flag byte.
      boolean hasMin = intargumenttype.getMinimum() != (LongArgumentSerializer.MIN_KEY_BINARY ^ 0xe604d0d918828044L);
      boolean hasMax = intargumenttype.getMaximum() != (LongArgumentSerializer.MAX_KEY_BINARY ^ 0xe604d0d918828044L);

      // The hasMin byte goes first and the minimum before the maximum; read consumes them in this
      // same order, so none of these writes may be reordered.
      packetdataserializer.writeByte(ArgumentFlags.createFlags(hasMin, hasMax));
      if (hasMin) {
         packetdataserializer.writeLong(intargumenttype.getMinimum());
      }

      if (hasMax) {
         packetdataserializer.writeLong(intargumenttype.getMaximum());
      }

   }

   @Override
   public LongArgumentType read(FriendlyByteBuf packetdataserializer) {
      byte b0 = packetdataserializer.readByte();
      // When a flag bit is clear no long is read and the bound falls back to the unmasked default,
      // which keeps the buffer position in step with what write emitted.
      long i = ArgumentFlags.hasMin(b0) ? packetdataserializer.readLong() : (LongArgumentSerializer.MIN_DEFAULT ^ 0xefb193c8315e3b9fL);
      long j = ArgumentFlags.hasMax(b0) ? packetdataserializer.readLong() : (LongArgumentSerializer.MAX_DEFAULT ^ 0xefb193c8315e3b9fL);

      return LongArgumentType.longArg(i, j);
   }

   @Override
   public void toJson(LongArgumentType intargumenttype, JsonObject jsonobject) {
      // Each bound equal to its unmasked sentinel is left out, so an argument whose bounds both
      // equal the sentinels leaves jsonobject unchanged.
      if (intargumenttype.getMinimum() != (LongArgumentSerializer.MIN_KEY_JSON ^ 0xea1f3ecc0aad6889L)) {
         jsonobject.addProperty("min", intargumenttype.getMinimum());
      }

      if (intargumenttype.getMaximum() != (LongArgumentSerializer.MAX_KEY_JSON ^ 0xea1f3ecc0aad6889L)) {
         jsonobject.addProperty("max", intargumenttype.getMaximum());
      }

   }

   // Masked bounds; each is XORed with a constant at its use site to give the real value.
   public static volatile long MIN_KEY_BINARY = 7351230122613178436L;
   public static volatile long MAX_KEY_BINARY = -7351230122613178437L;
   public static volatile long MIN_DEFAULT = 8048376497118788511L;
   public static volatile long MAX_DEFAULT = -8048376497118788512L;
   public static volatile long MIN_KEY_JSON = 7646899738371778697L;
   public static volatile long MAX_KEY_JSON = -7646899738371778698L;
}

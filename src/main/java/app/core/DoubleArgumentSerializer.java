/*
 * Serializes a double argument type's optional minimum and maximum to a byte buffer, reads them
 * back, and writes them as JSON. A bound is sent only when it differs from a decoded comparison
 * value. write and read share a flags byte from ArgumentFlags that records which bounds follow, so
 * both must keep the order flags, minimum, maximum.
 */
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.arguments.DoubleArgumentType;

public class DoubleArgumentSerializer implements ArgumentSerializer<DoubleArgumentType> {
   // Encoded bit patterns of the bounds; each is XOR-ed with a key where it is read.
   public static volatile long minSentinel;

   public static volatile long maxSentinel;

   public static volatile long defaultMin;

   public static volatile long defaultMax;

   public static volatile long jsonMin;

   public static volatile long jsonMax = -8380708067080397342L;

   static {
      jsonMin = 842663969774378466L;
      defaultMax = 1931261064593467626L;
      defaultMin = -7292110972261308182L;
      maxSentinel = 4935789942856851198L;
      minSentinel = -4287582093997924610L;
   }

   @Override
   public void write(DoubleArgumentType type, FriendlyByteBuf buf) {
      // Because the test uses !=, a NaN bound always counts as present and is written.
      boolean hasMin = type.getMinimum() != Double.longBitsToDouble(minSentinel ^ 0x3b908d32aa126101L);
      boolean hasMax = type.getMaximum() != Double.longBitsToDouble(maxSentinel ^ 0x3b908d32aa126101L);
      buf.writeByte(ArgumentFlags.createFlags(hasMin, hasMax));
      if (hasMin) {
         buf.writeDouble(type.getMinimum());
      }

      if (hasMax) {
         buf.writeDouble(type.getMaximum());
      }

   }

   @Override
   public DoubleArgumentType read(FriendlyByteBuf buf) {
      // A bound whose flag is clear is replaced by a decoded default instead of being read, so a
      // buffer from write is consumed exactly, with no extra doubles.
      byte flags = buf.readByte();
      return DoubleArgumentType.doubleArg(
         ArgumentFlags.hasMin(flags) ? buf.readDouble() : Double.longBitsToDouble(defaultMin ^ 0x6522c84b445d1715L),
         ArgumentFlags.hasMax(flags) ? buf.readDouble() : Double.longBitsToDouble(defaultMax ^ 0x6522c84b445d1715L)
      );
   }

   @Override
   public void toJson(DoubleArgumentType type, JsonObject json) {
      // JSON leaves out a bound equal to its comparison value; these comparisons use a separate
      // key from the buffer methods.
      if (type.getMinimum() != Double.longBitsToDouble(jsonMin ^ 0xf45e41958893e21dL)) {
         json.addProperty("min", type.getMinimum());
      }

      if (type.getMaximum() != Double.longBitsToDouble(jsonMax ^ 0xf45e41958893e21dL)) {
         json.addProperty("max", type.getMaximum());
      }

   }
}

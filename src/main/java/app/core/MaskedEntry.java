/*
 * Stores a named record whose two doubles and long key are XORed with a random mask picked once
 * per class load. The public fields therefore hold scrambled bits, and the static getters return
 * the real values. Entries sort by primary value, largest first.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public final class MaskedEntry implements Comparable<MaskedEntry> {
   public final double primary;
   public final double secondary;
   public final long key;
   public final String name;
   // Per-run random value XORed into the stored fields; the static getters undo it.
   private static final long mask;
   public static volatile long keyB;
   public static volatile long keyF;
   public static volatile long keyD;
   public static volatile long keyC = 7795917561431310985L;

   public MaskedEntry(String str, double n, double n2, long l) {
      this.name = str;
      this.primary = Double.longBitsToDouble(Double.doubleToRawLongBits(n) ^ mask);
      this.secondary = Double.longBitsToDouble(Double.doubleToRawLongBits(n2) ^ mask);
      this.key = l ^ mask;
   }

   @Override
   public int compareTo(MaskedEntry maskedEntry) {
      // Descending order: if this entry's primary is 2.0 and the other's is 5.0, 5.0 > 2.0 returns
      // 1, so this entry sorts later; equal values fall through to a reverse name comparison.
      if (MaskedEntry.getPrimary(maskedEntry) < MaskedEntry.getPrimary(this)) {
         return -1;
      }
      if (MaskedEntry.getPrimary(maskedEntry) > MaskedEntry.getPrimary(this)) {
         return 1;
      }
      return maskedEntry.name.compareTo(this.name);
   }

   public int stableHash() {
      return (this.name.hashCode() & (int)(MaskedEntry.keyB ^ 0x215B2C931273AE6BL)) + (int)(MaskedEntry.keyF ^ 0x215B2C931273AE6BL);
   }

   public static double getPrimary(MaskedEntry maskedEntry) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(maskedEntry.primary) ^ mask);
   }

   public static double getSecondary(MaskedEntry maskedEntry) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(maskedEntry.secondary) ^ mask);
   }

   public static long getKey(MaskedEntry maskedEntry) {
      return maskedEntry.key ^ mask;
   }

   static {
      // keyB depends on keyC, whose initializer runs before this block. The mask is drawn here
      // before any instance exists and changes each run, so raw field values are meaningless in
      // another run.
      keyD = 7795917561437695079L;
      keyF = keyD ^ 0x4D6B8524A18EC648L;
      keyB = keyC ^ 0x4D6B8524A18EC648L;
      mask = ThreadLocalRandom.current().nextLong();
   }
}

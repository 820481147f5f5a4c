/*
 * Counts bytes read against a fixed limit and throws once the total goes over it; UNLIMITED
 * overrides accountBytes to do nothing.
 */
package app.core;

public class NbtAccounter {
   public static final NbtAccounter UNLIMITED = new NbtAccounter(0L) {
      @Override
      public void accountBytes(long l) {
      }
   };
   private final long limit;
   private long bytesUsed;
   public static volatile long DIVISOR;
   public static volatile long SEED = -352345548779762306L;

   static {
      // the divisor is kept masked and unmasked again on each use
      DIVISOR = SEED ^ 0xa669a0e7e1e9136bL;
   }

   public NbtAccounter(long limit) {
      this.limit = limit;
   }

   public void accountBytes(long l) {
      // Each amount is divided by a value unmasked from DIVISOR before being added, and the check
      // runs after adding, so the call that crosses the limit is the one that throws.
      bytesUsed += l / (DIVISOR ^ 0x5d759770f723de1dL);
      if (bytesUsed > limit) {
         throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + bytesUsed + "bytes where max allowed: " + limit);
      }
   }
}

/*
 * A linear congruential random source whose seed is held in an AtomicLong. setSeed and next update
 * it with compareAndSet and throw on a lost race, so each instance suits one thread at a time.
 * Gaussian values come from a GaussianGenerator built over this source, and fork and
 * positionalFactory seed their results from nextLong.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.atomic.AtomicLong;

public class LegacyRandomSource implements BitRandomSource {
   private static final int BITS = 48;
   private static final long MASK = 281474976710655L;
   private static final long MULTIPLIER = 25214903917L;
   private static final long ADDEND = 11L;
   private final AtomicLong seed = new AtomicLong();
   private final GaussianGenerator gaussianSource;
   // The following values are stored XOR-masked and unmasked where they are used.
   public static volatile long seedXorOne;
   public static volatile long seedMask;
   public static volatile long multiplierScramble;
   public static volatile long addendScramble;
   public static volatile long maskScramble;

   /**
    * gaussianSource must exist before setSeed runs, because setSeed clears its saved value.
    */
   public LegacyRandomSource(long seed) {
      this.gaussianSource = new GaussianGenerator(this);
      this.setSeed(seed);
   }

   @Override
   public RandomSource fork() {
      return new LegacyRandomSource(this.nextLong());
   }

   @Override
   public ComponentFactory positionalFactory() {
      return new LegacyPositionalRandomFactory(this.nextLong());
   }

   @Override
   public void setSeed(long seed) {
      // The compare fails only if another thread changed the seed between the get and the swap.
      if (!this.seed.compareAndSet(this.seed.get(), (seed ^ (seedXorOne ^ 0x25076c90a401e409L)) & (seedMask ^ 0x25076c90a401e409L))) {
         throw Errors.concurrentAccess("LegacyRandomSource", null);
      } else {
         // Dropping the saved Gaussian stops a value drawn under the old seed from leaking into
         // the new sequence.
         this.gaussianSource.discardSavedValue();
      }
   }

   @Override
   public int next(int bits) {
      long current = this.seed.get();
      // One step computes (current * multiplier + addend) & mask, with each operand unmasked from
      // its static field.
      long next = (current * (multiplierScramble ^ 0x8bd437f4b44900e4L) + (addendScramble ^ 0x8bd437f4b44900e4L)) & (maskScramble ^ 0x8bd437f4b44900e4L);
      if (!this.seed.compareAndSet(current, next)) {
         throw Errors.concurrentAccess("LegacyRandomSource", null);
      } else {
         // Shifts right by 48 - bits, so bits = 32 shifts by 16.
         return (int)(next >> 48 - bits);
      }
   }

   @Override
   public double nextGaussian() {
      return this.gaussianSource.nextGaussian();
   }

   public static class LegacyPositionalRandomFactory implements ComponentFactory {
      private final long seed;

      public LegacyPositionalRandomFactory(long seed) {
         this.seed = seed;
      }

      @Override
      public RandomSource ofCoords(int x, int y, int z) {
         // The same coordinates and factory seed always rebuild the same sequence.
         long coordSeed = MathHelper.getSeed(x, y, z) ^ this.seed;
         return new LegacyRandomSource(coordSeed);
      }

      @Override
      public RandomSource parse(String name) {
         int hashCode = name.hashCode();
         // The int hash is sign-extended before the XOR, so a negative hash flips the seed's upper
         // 32 bits.
         return new LegacyRandomSource(hashCode ^ this.seed);
      }

      @VisibleForTesting
      @Override
      public void appendTo(StringBuilder builder) {
         builder.append("LegacyPositionalRandomFactory{").append(this.seed).append("}");
      }
   }

   static {
      // These fields are public and volatile, so reassigning one changes the step of every
      // instance.
      maskScramble = -8370845856534429925L;
      addendScramble = -8371004283238678289L;
      multiplierScramble = -8371004297359006071L;
      seedMask = 2668263410734341110L;
      seedXorOne = 2668220693508588132L;
   }
}

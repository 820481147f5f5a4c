/*
 * Derives 64-bit seeds. mix scrambles a long, seedsFrom turns one seed into two mixed halves, and
 * nextSeed draws a fresh seed from a shared atomic source combined with the clock.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.atomic.AtomicLong;

public final class SeedMixer {
  public static final long keyF = -7046029254386353131L;
  public static final long GOLDEN_GAMMA = 7640891576956012809L;
  private static final AtomicLong seedSource;

  @VisibleForTesting
  public static long mix(long seed) {
     // Each step folds high bits into low ones with an unsigned shift and then spreads them with a
     // multiply; overflow wraps as long arithmetic does.
     seed = (seed ^ seed >>> 30) * (keyH ^ 0x6DDB9C273DE2D5C5L);
     seed = (seed ^ seed >>> 27) * (keyJ ^ 0x6DDB9C273DE2D5C5L);
     return seed ^ seed >>> 31;
  }

  public static SeedPair seedsFrom(long seed) {
     // seedHi is seedLo plus a constant, so the two halves are mixed from different inputs.
     final long seedLo = seed ^ (keyD ^ 0xB59DC8CFF9DA8DF9L);
     final long seedHi = seedLo + (keyB2 ^ 0xB59DC8CFF9DA8DF9L);
     return new SeedPair(mix(seedLo), mix(seedHi));
  }

  public static long nextSeed() {
     // updateAndGet applies the multiply atomically and may retry under contention. The XOR with
     // System.nanoTime makes results differ from call to call.
     return seedSource.updateAndGet(seed -> seed * (keyA ^ 0xCD7F61F133E54C14L)) ^ System.nanoTime();
  }

  public static record SeedPair(long seedLo, long seedHi) {
  }

   // Masked constants, unmasked with XOR where they are read
   public static volatile long keyH;
   public static volatile long keyJ;
   public static volatile long keyD;
   public static volatile long keyB2;
   public static volatile long keyA;
   public static volatile long keyE;
   public static volatile long keyI;
   public static volatile long keyG;
   public static volatile long keyK;
   public static volatile long keyL;
   public static volatile long keyC                    = -3547649708629064594L;
   static {
      keyL              = 2042721757572311550L;
      keyK              = 4022060038445784492L;
      keyG              = 1247146901060410738L;
      keyI              = -1913925795100104594L;
      keyE              = 1423990646791448611L;
      keyA              = keyE              ^ 0xCEDAEFD7BE091982L;
      keyB2             = keyI              ^ 0xCEDAEFD7BE091982L;
      keyD              = keyG              ^ 0xCEDAEFD7BE091982L;
      keyJ              = keyK              ^ 0xCEDAEFD7BE091982L;
      keyH              = keyL              ^ 0xCEDAEFD7BE091982L;
      seedSource        = new AtomicLong(keyC ^ 0xCEDAEFD7BE091982L);
   }
}

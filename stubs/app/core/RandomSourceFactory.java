// Stand-in for the base game's world-generation random (seeded per chunk, decoration and feature; host class, not rebuilt).
package app.core;

import java.util.Random;

/** A java.util.Random that draws from a wrapped random source, with the world-generation seeding steps. */
public class RandomSourceFactory extends Random implements RandomSource {
   private final RandomSource randomSource;

   public RandomSourceFactory(RandomSource randomSource) {
      super(0L);
      this.randomSource = randomSource;
   }

   @Override public RandomSource fork() { return randomSource.fork(); }

   @Override public ComponentFactory positionalFactory() { return randomSource.positionalFactory(); }

   @Override protected int next(int bits) {
      return randomSource instanceof BitRandomSource ? ((BitRandomSource)randomSource).next(bits) : (int)(randomSource.nextLong() >>> 64 - bits);
   }

   @Override public synchronized void setSeed(long seed) { if (randomSource != null) randomSource.setSeed(seed); }

   @Override public int nextInt(int min, int max) { return min >= max ? min : min + nextInt(max - min); }

   public long setDecorationSeed(long levelSeed, int x, int z) {
      setSeed(levelSeed);
      long a = nextLong() | 1L, b = nextLong() | 1L;
      long seed = (long)x * a + (long)z * b ^ levelSeed;
      setSeed(seed);
      return seed;
   }

   public void setSeed(long levelSeed, int x, int z) {
      setSeed(levelSeed);
      long a = nextLong(), b = nextLong();
      setSeed((long)x * a ^ (long)z * b ^ levelSeed);
   }

   public static Random seededRandom(int x, int z, long levelSeed, long salt) {
      return new Random(levelSeed + (long)(x * x * 4987142) + (long)(x * 5947611) + (long)(z * z) * 4392871L + (long)(z * 389711) ^ salt);
   }

   public enum GenerationMode {
      LEGACY, XOROSHIRO;

      /**
       * Both modes give a legacy source here; the game's XOROSHIRO mode gives a xoroshiro-based
       * source.
       */
      public RandomSource newInstance(long seed) { return new LegacyRandomSource(seed); }
   }
}

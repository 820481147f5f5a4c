// Stand-in for the base game's world-generation random (seeded per chunk, decoration and feature; host class, not rebuilt).
package app.core;

import java.util.Random;

/** A java.util.Random that draws from a wrapped random source, with the world-generation seeding steps. */
public class RandomSourceFactory extends Random implements RandomSource {
   private final RandomSource randomSource;
   private int count;

   public RandomSourceFactory(RandomSource randomSource) {
      super(0L);
      this.randomSource = randomSource;
   }

   public int getCount() { return count; }

   @Override public RandomSource fork() { return randomSource.fork(); }

   @Override public ComponentFactory positionalFactory() { return randomSource.positionalFactory(); }

   @Override protected int next(int bits) {
      count++;
      return randomSource instanceof BitRandomSource ? ((BitRandomSource)randomSource).next(bits) : (int)(randomSource.nextLong() >>> 64 - bits);
   }

   @Override public synchronized void setSeed(long seed) { if (randomSource != null) randomSource.setSeed(seed); }

   @Override public void consumeCount(int n) { for (int i = 0; i < n; i++) nextInt(); }

   public void skip(int n) { consumeCount(n); }


   @Override public int nextInt(int min, int max) { return min >= max ? min : min + nextInt(max - min); }

   public long setDecorationSeed(long levelSeed, int x, int z) {
      setSeed(levelSeed);
      long a = nextLong() | 1L, b = nextLong() | 1L;
      long seed = (long)x * a + (long)z * b ^ levelSeed;
      setSeed(seed);
      return seed;
   }

   public void setFeatureSeed(long decorationSeed, int index, int step) { setSeed(decorationSeed + (long)index + (long)(10000 * step)); }

   public void setLargeFeatureSeed(long levelSeed, int x, int z) {
      setSeed(levelSeed);
      long a = nextLong(), b = nextLong();
      setSeed((long)x * a ^ (long)z * b ^ levelSeed);
   }

   public void setLargeFeatureWithSalt(long levelSeed, int x, int z, int salt) { setSeed((long)x * 341873128712L + (long)z * 132897987541L + levelSeed + (long)salt); }

   public void setSeed(long levelSeed, int x, int z) { setLargeFeatureSeed(levelSeed, x, z); }


   public static Random seededRandom(int x, int z, long levelSeed, long salt) {
      return new Random(levelSeed + (long)(x * x * 4987142) + (long)(x * 5947611) + (long)(z * z) * 4392871L + (long)(z * 389711) ^ salt);
   }

   public enum GenerationMode {
      LEGACY, XOROSHIRO;

      public RandomSource newInstance(long seed) { return new LegacyRandomSource(seed); }
   }
}

// Stand-in for the base game's random source interface (host class, not rebuilt).
package app.core;

public interface RandomSource {
   RandomSource fork();

   ComponentFactory positionalFactory();

   void setSeed(long seed);

   int nextInt();

   int nextInt(int bound);

   long nextLong();

   boolean nextBoolean();

   float nextFloat();

   double nextDouble();

   double nextGaussian();

   default ComponentFactory forkPositional() { return positionalFactory(); }

   /**
    * Gives min when min >= max; the game's version throws instead.
    */
   default int nextInt(int min, int max) { return min >= max ? min : min + nextInt(max - min); }

   default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

   default void consumeCount(int count) { for (int i = 0; i < count; i++) nextInt(); }
}

// Stand-in for the base game's smoothed biome-colour sampler (host class, not rebuilt): answers the colour at the position's own cell, no smoothing.
package app.core;

public final class CubicSampler {
   private CubicSampler() {
   }

   public static Vec32 sampleGaussian(Vec32 pos, Vec3Fetcher fetcher) {
      return fetcher.fetch(MathHelper.floor(pos.x), MathHelper.floor(pos.y), MathHelper.floor(pos.z));
   }

   public interface Vec3Fetcher {
      Vec32 fetch(int x, int y, int z);
   }
}

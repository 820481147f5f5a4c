/*
 * Matches a three-dimensional grid of block predicates against the world in an orientation given
 * by a forward and an up direction. find scans a cube of start positions and every perpendicular
 * direction pair, sharing one lazily loading cache of block lookups across all attempts, and
 * returns the first PatternResult that matches. match tests a single placement. Sizes are stored
 * XOR-masked with a per-class random key and read back through the getters or the static unmask
 * helpers.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.MoreObjects;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class PatternFinder {
   /**
    * Indexed as [depth][width][height], matching the k, j and i loops in matchAt.
    */
   private final Predicate<DeferredBlockLookup>[][][] patterns;
   private final int depth;
   private final int width;
   private final int height;
   // Dimensions are stored XOR-masked with this per-run key.
   private static final long randomKey = ThreadLocalRandom.current().nextLong();

   public PatternFinder(Predicate<DeferredBlockLookup>[][][] patterns) {
      this.patterns = patterns;
      // Width is read from the first depth slice and height from its first row, so the grid is
      // expected to be rectangular; a zero-length level leaves the deeper sizes at zero.
      this.depth = (int)((long)patterns.length ^ randomKey);
      if (this.getDepth() > 0) {
         this.width = (int)((long)patterns[0].length ^ randomKey);
         if (this.getWidth() > 0) {
            this.height = (int)((long)patterns[0][0].length ^ randomKey);
         } else {
            this.height = (int)(0L ^ randomKey);
         }
      } else {
         this.width = (int)(0L ^ randomKey);
         this.height = (int)(0L ^ randomKey);
      }
   }

   public int getDepth() {
      return (int)((long)this.depth ^ randomKey);
   }

   public int getWidth() {
      return (int)((long)this.width ^ randomKey);
   }

   public int getHeight() {
      return (int)((long)this.height ^ randomKey);
   }

   @VisibleForTesting
   public Predicate<DeferredBlockLookup>[][][] getPredicates() {
      return this.patterns;
   }

   @Nullable
   @VisibleForTesting
   public PatternFinder.PatternResult match(WorldReader level, BlockPos pos, Direction forward, Direction up) {
      // Each call builds its own cache, so no block lookups carry over between calls.
      LoadingCache cache = createCache(level, false);
      return this.matchAt(pos, forward, up, cache);
   }

   @Nullable
   private PatternFinder.PatternResult matchAt(BlockPos origin, Direction forward, Direction up, LoadingCache<BlockPos, DeferredBlockLookup> cache) {
      // Returns on the first predicate that rejects its block, so a mismatch may read only a few
      // positions.
      for(int i = 0; i < this.getHeight(); ++i) {
         for(int j = 0; j < this.getWidth(); ++j) {
            for(int k = 0; k < this.getDepth(); ++k) {
               if (!this.patterns[k][j][i].test(cache.getUnchecked(offset(origin, forward, up, i, j, k)))) {
                  return null;
               }
            }
         }
      }

      return new PatternFinder.PatternResult(origin, forward, up, cache, this.getHeight(), this.getWidth(), this.getDepth());
   }

   @Nullable
   public PatternFinder.PatternResult find(WorldReader level, BlockPos start) {
      LoadingCache cache = createCache(level, false);
      // Start positions fill a cube whose side is the largest dimension; a 3x5x2 pattern gives a
      // 5x5x5 cube reaching toward positive offsets from start.
      int size = Math.max(Math.max(this.getDepth(), this.getWidth()), this.getHeight());

      for(BlockPos pos : BlockPos.betweenClosed(start, start.offset(size - 1, size - 1, size - 1))) {
         for(Direction forward : Direction.values()) {
            for(Direction up : Direction.values()) {
               // Pairs where up equals forward or its opposite are skipped, because offset throws
               // for them.
               if (up != forward && up != forward.getOpposite()) {
                  PatternFinder.PatternResult result = this.matchAt(pos, forward, up, cache);
                  if (result != null) {
                     return result;
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * A lookup is built on the first request for a position and kept for the cache's lifetime; no
    * size limit or expiry is set.
    */
   public static LoadingCache<BlockPos, DeferredBlockLookup> createCache(WorldReader level, boolean forceLoad) {
      return CacheBuilder.newBuilder().build(new PatternFinder.PatternCacheLoader(level, forceLoad));
   }

   /**
    * Turns grid indices into world positions: k steps along forward, j steps against up, and i
    * steps along the side vector from the cross of forward and up. With forward (0,0,1) and up
    * (0,1,0), j=2 and k=3 contribute (0,-2,3), plus i times the side vector.
    */
   protected static BlockPos offset(BlockPos origin, Direction forward, Direction up, int i, int j, int k) {
      if (forward != up && forward != up.getOpposite()) {
         BlockPos2 forwardStep = new BlockPos2(forward.getStepX(), forward.getStepY(), forward.getStepZ());
         BlockPos2 upStep = new BlockPos2(up.getStepX(), up.getStepY(), up.getStepZ());
         BlockPos2 sideStep = forwardStep.cross(upStep);
         return origin.offset(
            upStep.getX() * -j + sideStep.getX() * i + forwardStep.getX() * k,
            upStep.getY() * -j + sideStep.getY() * i + forwardStep.getY() * k,
            upStep.getZ() * -j + sideStep.getZ() * i + forwardStep.getZ() * k
         );
      } else {
         throw new IllegalArgumentException("Invalid forwards & up combination");
      }
   }

   /**
    * Give the same unmasked sizes as the instance getters, through static access.
    */
   public static int unmaskDepth(PatternFinder finder) {
      return (int)((long)finder.depth ^ randomKey);
   }

   public static int unmaskWidth(PatternFinder finder) {
      return (int)((long)finder.width ^ randomKey);
   }

   public static int unmaskHeight(PatternFinder finder) {
      return (int)((long)finder.height ^ randomKey);
   }

   static class PatternCacheLoader extends CacheLoader<BlockPos, DeferredBlockLookup> {
      private final WorldReader level;
      /**
       * Masked with the loader's own key; only the lowest bit is read back.
       */
      private final int forceLoad;
      private static final long randomKey = ThreadLocalRandom.current().nextLong();

      public PatternCacheLoader(WorldReader level, boolean forceLoad) {
         this.level = level;
         this.forceLoad = (int)((long)(forceLoad ? 1 : 0) ^ randomKey);
      }

      @Override
      public DeferredBlockLookup load(BlockPos pos) {
         // Wraps each position in a DeferredBlockLookup over the level, passing the unmasked
         // force-load flag.
         return new DeferredBlockLookup(this.level, pos, isForceLoad(this));
      }

      public static boolean isForceLoad(PatternCacheLoader loader) {
         return ((int)((long)loader.forceLoad ^ randomKey) & 1) != 0;
      }
   }

   /**
    * Records where and in which orientation a pattern matched, and reads grid cells back through
    * the shared cache.
    */
   public static class PatternResult {
      private final BlockPos origin;
      private final Direction forward;
      private final Direction up;
      private final LoadingCache<BlockPos, DeferredBlockLookup> cache;
      private final int width;
      private final int height;
      private final int depth;
      private static final long randomKey = ThreadLocalRandom.current().nextLong();
      /**
       * Sizes are masked with this class's own key, which is drawn separately from
       * PatternFinder's.
       */
      public PatternResult(BlockPos origin, Direction forward, Direction up, LoadingCache<BlockPos, DeferredBlockLookup> cache, int width, int height, int depth) {
         this.origin = origin;
         this.forward = forward;
         this.up = up;
         this.cache = cache;
         this.width = (int)((long)width ^ randomKey);
         this.height = (int)((long)height ^ randomKey);
         this.depth = (int)((long)depth ^ randomKey);
      }

      public BlockPos getOrigin() {
         return this.origin;
      }

      public Direction getForward() {
         return this.forward;
      }

      public Direction getUp() {
         return this.up;
      }

      public int getWidth() {
         return (int)((long)this.width ^ randomKey);
      }

      public int getHeight() {
         return (int)((long)this.height ^ randomKey);
      }

      public int getDepth() {
         return (int)((long)this.depth ^ randomKey);
      }

      /**
       * Uses the same index mapping as matching, so (i,j,k) here names the block that pattern cell
       * [k][j][i] was tested against, usually already in the cache.
       */
      public DeferredBlockLookup getAt(int i, int j, int k) {
         return this.cache.getUnchecked(PatternFinder.offset(this.origin, this.getForward(), this.getUp(), i, j, k));
      }

      @Override
      public String toString() {
         return MoreObjects.toStringHelper(this)
            .add("c", this.up)
            .add("a", this.forward)
            .add("c", this.origin)
            .toString();
      }

      public static int unmaskWidth(PatternFinder.PatternResult result) {
         return (int)((long)result.width ^ randomKey);
      }

      public static int unmaskHeight(PatternFinder.PatternResult result) {
         return (int)((long)result.height ^ randomKey);
      }

      public static int unmaskDepth(PatternFinder.PatternResult result) {
         return (int)((long)result.depth ^ randomKey);
      }
   }
}

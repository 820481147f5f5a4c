/*
 * Places a feature at a position by asking a subclass to build one. It clears the spot first and
 * puts the old block back if placement fails. The subclass is also told whether any flower-tagged
 * block lies in a small box around the position.
 */
package app.core;

import java.util.Iterator;
import java.util.Random;

import javax.annotation.Nullable;

public abstract class FeaturePlacer {
   @Nullable
   protected abstract ConfiguredFeature2<?, ?> createFeature(Random rand, boolean hasAirAdjacent);

   public boolean place(ServerLevel level, ChunkGenerator chunkGen, BlockPos pos, CachedBlockState state, Random rand) {
      ConfiguredFeature2<?, ?> feature = this.createFeature(rand, this.hasAdjacentBlock(level, pos));
      if (feature == null) {
         return false;
      } else {
         // The spot is cleared to air before placement, and the passed-in state is written back if
         // the feature fails.
         level.setBlock(pos, Blocks.air.defaultBlockState(), 4);
         if (feature.place(level, chunkGen, rand, pos)) {
            return true;
         } else {
            level.setBlock(pos, state, 4);
            return false;
         }
      }
   }

   private boolean hasAdjacentBlock(WorldAccess levelAccessor, BlockPos pos) {
      // The inclusive box spans y-1..y+1 and x/z ±2, which is 5×3×5 = 75 positions, the centre
      // included.
      Iterator<BlockPos> positions = BlockPos.MutablePos.betweenClosed(pos.below().north(2).west(2), pos.above().south(2).east(2)).iterator();
      while (positions.hasNext()) {
         BlockPos nearbyPos = positions.next();
         CachedBlockState state = levelAccessor.getBlockState(nearbyPos);
         // Returns at the first flower found, and returns false if none is found.
         if (state.is(BlockTags3.FLOWERS)) {
            return true;
         }
      }
      return false;
   }
}

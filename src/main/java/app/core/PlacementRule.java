/*
 * The contract for a block placement rule: a check, an attempt on a Level and a place on a
 * ServerLevel, the last two given a Random.
 */
package app.core;

import java.util.Random;

public interface PlacementRule {
   boolean canPlaceAt(WalkPlanner level, BlockPos pos, CachedBlockState state, boolean isClient);

   boolean tryPlace(Level level, Random random, BlockPos pos, CachedBlockState state);

   void place(ServerLevel level, Random random, BlockPos pos, CachedBlockState state);
}

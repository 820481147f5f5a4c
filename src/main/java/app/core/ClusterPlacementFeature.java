/*
 * Scatters blocks around an origin that stands on valid ground, making xzSpread squared random
 * attempts. It places the provider's state wherever the target is empty, above the minimum build
 * height, and a spot where the state can survive. It reports success once at least one block is
 * placed.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class ClusterPlacementFeature extends Feature<ClusterFeatureConfig> {
   public ClusterPlacementFeature(Codec<ClusterFeatureConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<ClusterFeatureConfig> context) {
      WorldGenLevel level = context.getLevel();
      BlockPos pos = context.getOrigin();
      CachedBlockState state = level.getBlockState(pos.below());
      ClusterFeatureConfig clusterConfig = context.getConfig();
      Random random = context.getRandom();
      if (!state.is(BlockTags3.VALID_GROUND)) {
         return false;
      } else if (pos.getY() >= level.getMinBuildHeight() + 1 && pos.getY() + 1 < level.getMaxBuildHeight()) {
         int clusterCount = 0;

         for(int i = 0; i < clusterConfig.xzSpread * clusterConfig.xzSpread; ++i) {
            // Each offset is the difference of two nextInt draws, so offsets cluster near zero;
            // for example, an xzSpread of 3 gives horizontal offsets from -2 to 2.
            BlockPos clusterPos = pos.offset(random.nextInt(clusterConfig.xzSpread) - random.nextInt(clusterConfig.xzSpread), random.nextInt(clusterConfig.ySpread) - random.nextInt(clusterConfig.ySpread), random.nextInt(clusterConfig.xzSpread) - random.nextInt(clusterConfig.xzSpread));
            CachedBlockState newState = clusterConfig.stateProvider.getState(random, clusterPos);
            if (level.isEmptyBlock(clusterPos) && clusterPos.getY() > level.getMinBuildHeight() && newState.canSurvive(level, clusterPos)) {
               level.setBlock(clusterPos, newState, 2);
               ++clusterCount;
            }
         }

         return clusterCount > 0;
      } else {
         return false;
      }
   }
}

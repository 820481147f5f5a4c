/*
 * World-generation feature that stacks blocks in a line from the origin along the configured
 * direction, one run per layer. Each layer's block count is sampled first. The path ahead is then
 * probed, and if a position fails the placement test, the counts are trimmed from the tip or from
 * the base so the stack fits. Only then is any block set.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class ScatterOreFeature extends Feature<BlockStackConfig> {
   public ScatterOreFeature(Codec<BlockStackConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<BlockStackConfig> context) {
      WorldGenLevel level = context.getLevel();
      BlockStackConfig config = context.getConfig();
      Random random = context.getRandom();
      int i = config.getLayers().size();
      int[] counts = new int[i];
      int j = 0;

      for(int k = 0; k < i; ++k) {
         counts[k] = config.getLayers().get(k).getHeight().sample(random);
         j += counts[k];
      }

      // Every layer sampled zero, so nothing is placed and the feature reports failure.
      if (j == 0) {
         return false;
      } else {
         BlockPos.MutablePos pos = context.getOrigin().toVec3i();
         // The probe starts one step past the origin and advances once per planned block.
         BlockPos.MutablePos checkPos = pos.toVec3i().moveOne(config.getDirection());

         for(int l = 0; l < j; ++l) {
            if (!config.getAllowedPlacement().test(level, checkPos)) {
               trimCounts(counts, j, l, config.isPrioritizeTip());
               break;
            }

            checkPos.moveOne(config.getDirection());
         }

         for(int i1 = 0; i1 < i; ++i1) {
            int j1 = counts[i1];
            if (j1 != 0) {
               BlockStackConfig.BlockStackLayer layer = config.getLayers().get(i1);

               for(int k1 = 0; k1 < j1; ++k1) {
                  // Flag 2 is passed to setBlock as is; pos advances after each block, so layers
                  // follow one another with no gaps.
                  level.setBlock(pos, layer.state().getState(random, pos), 2);
                  pos.moveOne(config.getDirection());
               }
            }
         }

         return true;
      }
   }

   /**
    * Removes origLength - placementCount blocks, starting at the first layer when prioritizeTip is
    * true and otherwise at the last layer, working toward the other end. Example: counts {2,3},
    * origLength 5, placementCount 3, prioritizeTip true gives 2 to remove; the first layer drops
    * to 0, leaving {0,3}.
    */
   private static void trimCounts(int[] numEachPlacement, int origLength, int placementCount, boolean prioritizeTip) {
      int i = origLength - placementCount;
      int j = prioritizeTip ? 1 : -1;
      int k = prioritizeTip ? 0 : numEachPlacement.length - 1;
      int l = prioritizeTip ? numEachPlacement.length : -1;

      for(int i1 = k; i1 != l && i > 0; i1 += j) {
         int j1 = numEachPlacement[i1];
         int k1 = Math.min(j1, i);
         i -= k1;
         numEachPlacement[i1] -= k1;
      }

   }
}

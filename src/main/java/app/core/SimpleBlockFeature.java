/*
 * Places one block state at the origin, chosen from the configuration's provider, but only where
 * it can survive. A TallBlock also needs the block above to be empty and is placed through
 * TallBlock.placeAt.
 */
package app.core;

import com.mojang.serialization.Codec;

public class SimpleBlockFeature extends Feature<PlacementSpec> {
   public SimpleBlockFeature(Codec<PlacementSpec> pCodec) {
      super(pCodec);
   }

   @Override
   public boolean place(FeatureContext<PlacementSpec> pContext) {
      PlacementSpec blockstateconfiguration = pContext.getConfig();
      WorldGenLevel worldgenlevel = pContext.getLevel();
      BlockPos blockpos = pContext.getOrigin();
      CachedBlockState blockstate = blockstateconfiguration.toPlace().getState(pContext.getRandom(), blockpos);
      // Survival is checked first, so a state that cannot survive returns false without changing
      // the world.
      if (blockstate.canSurvive(worldgenlevel, blockpos)) {
         if (blockstate.getBlock() instanceof TallBlock) {
            // a tall block also needs the space above it
            if (!worldgenlevel.isEmptyBlock(blockpos.above())) {
               return false;
            }

            TallBlock.placeAt(worldgenlevel, blockstate, blockpos, 2);
         } else {
            // Both branches pass the same flag value 2, and the method returns true only when a
            // block was placed.
            worldgenlevel.setBlock(blockpos, blockstate, 2);
         }

         return true;
      } else {
         return false;
      }
   }
}

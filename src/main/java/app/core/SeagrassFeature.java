/*
 * World-generation feature that tries once to place seagrass at a random ocean-floor column near
 * the origin. The config's probability picks the tall two-block form over the short one. Success
 * is reported whenever the chosen state can survive at that spot, including when a tall plant is
 * not written because the block above is not water.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class SeagrassFeature extends Feature<CarverConfigBase> {
   public SeagrassFeature(Codec<CarverConfigBase> codec) {
      super(codec);
   }

	@Override
	public boolean place(FeatureContext<CarverConfigBase> context) {
      boolean placed = false;
      Random random = context.getRandom();
      WorldGenLevel worldgenlevel = context.getLevel();
      BlockPos blockpos = context.getOrigin();
      CarverConfigBase seagrassconfig = context.getConfig();
      // Each offset is the difference of two draws in 0..7, so it ranges from -7 to 7 and is most
      // often 0; draws 5 and 2 give 3.
      int i = random.nextInt(8) - random.nextInt(8);
      int j = random.nextInt(8) - random.nextInt(8);
      int k = worldgenlevel.getHeight(Heightmap.Types.OCEAN_FLOOR, blockpos.getX() + i, blockpos.getZ() + j);
      BlockPos placePos = new BlockPos(blockpos.getX() + i, k, blockpos.getZ() + j);
      if (worldgenlevel.getBlockState(placePos).isBlock(Blocks.water)) {
         boolean tall = random.nextDouble() < seagrassconfig.probability;
         CachedBlockState statePlaced;
         if (tall) {
           statePlaced = Blocks.tallSeagrass.defaultBlockState();
         } else {
           statePlaced = Blocks.seagrass.defaultBlockState();
         }

         if (statePlaced.canSurvive(worldgenlevel, placePos)) {
            if (tall) {
              CachedBlockState stateUpper = statePlaced.setValue(DoubleHeightBlock.halfProperty, CaseType.UPPER);
               BlockPos upperPos = placePos.above();
               // Both halves are written only when the upper block is water too; otherwise nothing
               // is placed.
               if (worldgenlevel.getBlockState(upperPos).isBlock(Blocks.water)) {
                  worldgenlevel.setBlock(placePos, statePlaced, 2);
                  worldgenlevel.setBlock(upperPos, stateUpper, 2);
               }
            } else {
               worldgenlevel.setBlock(placePos, statePlaced, 2);
            }

            placed = true;
         }
      }

      return placed;
   }
}

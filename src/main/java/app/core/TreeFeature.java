/*
 * World-generation feature that grows a single bamboo-style stalk at the origin if that spot is
 * empty and a default bamboo state can survive there. With the configured probability, it first
 * turns dirt at the surface into podzol within a random disc. It then stacks stalk blocks up to a
 * random height. Stalks of at least three blocks are capped with a top state over large-leaf and
 * small-leaf states.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class TreeFeature extends Feature<CarverConfigBase> {
   /**
    * Base stalk with age 1, no leaves and stage 0; the other three states are derived from it.
    */
   private static final CachedBlockState STALK_STATE = Blocks.bamboo.defaultBlockState().setValue(StalkPlantBlock.AGE, Integer.valueOf(1)).setValue(StalkPlantBlock.LEAF_SIZE, Size.NONE).setValue(StalkPlantBlock.STAGE, Integer.valueOf(0));
   private static final CachedBlockState TOP_STATE = TreeFeature.STALK_STATE.setValue(StalkPlantBlock.LEAF_SIZE, Size.LARGE).setValue(StalkPlantBlock.STAGE, Integer.valueOf(1));
   private static final CachedBlockState LARGE_LEAVES_STATE = TreeFeature.STALK_STATE.setValue(StalkPlantBlock.LEAF_SIZE, Size.LARGE);
   private static final CachedBlockState SMALL_LEAVES_STATE = TreeFeature.STALK_STATE.setValue(StalkPlantBlock.LEAF_SIZE, Size.SMALL);

   public TreeFeature(Codec<CarverConfigBase> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<CarverConfigBase> context) {
      int i = 0;
      BlockPos blockpos = context.getOrigin();
      WorldGenLevel worldgenlevel = context.getLevel();
      Random random = context.getRandom();
      CarverConfigBase tallbamboofeatureconfiguration = context.getConfig();
      BlockPos.MutablePos mutablePos = blockpos.toVec3i();
      BlockPos.MutablePos surfacePos = blockpos.toVec3i();
      // The returned success depends only on this check, not on whether any block gets placed.
      if (worldgenlevel.isEmptyBlock(mutablePos)) {
         if (Blocks.bamboo.defaultBlockState().canSurvive(worldgenlevel, mutablePos)) {
            // Height ranges from 5 to 16 blocks.
            int height = random.nextInt(12) + 5;
            if (random.nextFloat() < tallbamboofeatureconfiguration.probability) {
               // The disc radius ranges from 1 to 4, and a column is included when dx*dx+dz*dz <=
               // r*r, so radius 2 covers 13 columns.
               int j = random.nextInt(4) + 1;

               for(int k = blockpos.getX() - j; k <= blockpos.getX() + j; ++k) {
                  for(int l = blockpos.getZ() - j; l <= blockpos.getZ() + j; ++l) {
                     int i1 = k - blockpos.getX();
                     int j1 = l - blockpos.getZ();
                     if (i1 * i1 + j1 * j1 <= j * j) {
                        // One below the WORLD_SURFACE height, which is the topmost block of that
                        // column.
                        surfacePos.set(k, worldgenlevel.getHeight(Heightmap.Types.WORLD_SURFACE, k, l) - 1, l);
                        if (isDirt(worldgenlevel.getBlockState(surfacePos))) {
                           worldgenlevel.setBlockState(surfacePos, Blocks.podzol.defaultBlockState(), 2);
                        }
                     }
                  }
               }
            }

            // Stops early at the first non-empty block, so the stalk can end up shorter than
            // height.
            for(int k1 = 0; k1 < height && worldgenlevel.isEmptyBlock(mutablePos); ++k1) {
               worldgenlevel.setBlockState(mutablePos, TreeFeature.STALK_STATE, 2);
               mutablePos.move(Direction.UP, 1);
            }

            // mutablePos now sits one above the last stalk placed, so this difference is the
            // number of stalks stacked. For 5 stalks from y 64, y 69 gets the top state, y 68
            // large leaves and y 67 small leaves.
            if (mutablePos.getY() - blockpos.getY() >= 3) {
               worldgenlevel.setBlockState(mutablePos, TreeFeature.TOP_STATE, 2);
               worldgenlevel.setBlockState(mutablePos.move(Direction.DOWN, 1), TreeFeature.LARGE_LEAVES_STATE, 2);
               worldgenlevel.setBlockState(mutablePos.move(Direction.DOWN, 1), TreeFeature.SMALL_LEAVES_STATE, 2);
            }
         }

         ++i;
      }

      return i > 0;
   }
}

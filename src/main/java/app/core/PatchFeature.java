/*
 * A spreading plant block that makes 128 random-walk placement attempts from the block above it.
 * Each attempt walks i / 16 random steps, and the walk stays on top of this block. An existing
 * grass block may get its own place() call, and an air block gets either the biome's first flat
 * feature or the bonemeal grass feature.
 */
package app.core;

import java.util.List;
import java.util.Random;

public class PatchFeature extends SpreadingPlantBlock implements PlacementRule {
   public PatchFeature(BlockProperties3.Properties2 settings) {
      super(settings);
   }

   @Override
   public boolean canPlaceAt(WalkPlanner world, BlockPos pos, CachedBlockState state, boolean flag) {
      // Placement needs only air directly above.
      return world.getStateAt(pos.above()).isAir();
   }

   @Override
   public boolean tryPlace(Level world, Random random, BlockPos pos, CachedBlockState state) {
      // Always reports success, so no random roll gates place().
      return true;
   }

   @Override
   public void place(ServerLevel world, Random random, BlockPos pos, CachedBlockState state) {
      BlockPos pos2 = pos.above();
      CachedBlockState state2 = Blocks.grass.defaultBlockState();
      outer:
      for(int i = 0; i < 128; i++) {
         BlockPos pos3 = pos2;
         for(int j = 0; j < i / 16; j++) {
            pos3 = pos3.offset(
               random.nextInt(3) - 1,
               (random.nextInt(3) - 1) * random.nextInt(3) / 2,
               random.nextInt(3) - 1
            );
            // Any failing step abandons the whole attempt and moves to the next i.
            if (!world.getBlockState(pos3.below()).isBlock(this) || world.getBlockState(pos3).canSurvive(world, pos3)) {
               continue outer;
            }
         }

         CachedBlockState state3 = world.getBlockState(pos3);
         // With a 1 in 10 chance, an existing grass block runs its own place() at that spot.
         if (state3.isBlock(state2.getBlock()) && random.nextInt(10) == 0) {
            ((PlacementRule)state2.getBlock()).place(world, random, pos3, state3);
         }

         if (state3.isAir()) {
            PlacedFeature placedFeature;
            if (random.nextInt(8) == 0) {
               List<ConfiguredFeature2<?, ?>> list = world.getBiome(pos3).getGenerationSettings().getFlatFeatures();
               // A biome with no flat features gets no placement on this attempt.
               if (list.isEmpty()) {
                  continue;
               }

               // Only the first flat feature is used, and its config is cast to
               // RandomPatchConfiguration.
               placedFeature = ((RandomPatchConfiguration) list.get(0).config()).getFeature().get();
            } else {
               placedFeature = VegetationFeatures.GRASS_BONEMEAL;
            }

            placedFeature.placeWithoutCheck(world, world.getChunkSource().getGenerator(), random, pos3);
         }
      }
   }
}

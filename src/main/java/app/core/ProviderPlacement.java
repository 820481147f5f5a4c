/*
 * Around the surface positions at the first position's height, places block states from a
 * StateProvider onto the nearest solid ground. Each position gets four fixed 5×5 patches with the
 * corners left out, plus up to five more patches at random cells on the edge of an 8×8 grid. Each
 * patch cell scans down for solid ground.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class ProviderPlacement extends MobSpawnRule {
   /**
    * The codec reads and writes a single "provider" field.
    */
   public static final Codec<ProviderPlacement> CODEC = StateProvider.CODEC.fieldOf("provider").xmap(ProviderPlacement::new, (instance) -> {
      return instance.provider;
   }).codec();
   private final StateProvider provider;

   public ProviderPlacement(StateProvider provider) {
      this.provider = provider;
   }

   @Override
   protected PieceType<?> getPlacementType() {
      return PieceType.PROVIDER;
   }

   @Override
   public void addSpawns(GenContext2 postProcessor, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, List<BlockPos> surfaceBlocks, List<BlockPos> aroundBlocks) {
      if (!surfaceBlocks.isEmpty()) {
         // Only positions at the first entry's Y are used; the others are skipped.
         int y = (surfaceBlocks.get(0)).getY();
         surfaceBlocks.stream().filter((pos) -> {
            return pos.getY() == y;
         }).forEach((pos) -> {
            this.placeAround(postProcessor, blockSetter, random, pos.west().north());
            this.placeAround(postProcessor, blockSetter, random, pos.east(2).north());
            this.placeAround(postProcessor, blockSetter, random, pos.west().south(2));
            this.placeAround(postProcessor, blockSetter, random, pos.east(2).south(2));

            // Each of five draws picks a cell on an 8×8 grid and keeps it only if it lies on the
            // border. For example, n = 58 gives p = 2 and q = 7, so a patch is placed at offset
            // (-1, 0, 4).
            for(int m = 0; m < 5; ++m) {
               int n = random.nextInt(64);
               int p = n % 8;
               int q = n / 8;
               if (p == 0 || p == 7 || q == 0 || q == 7) {
                  this.placeAround(postProcessor, blockSetter, random, pos.offset(-3 + p, 0, -3 + q));
               }
            }

         });
      }
   }

   private void placeAround(GenContext2 postProcessor, BiConsumer<BlockPos, CachedBlockState> world, Random random, BlockPos pos) {
      for(int i = -2; i <= 2; ++i) {
         for(int j = -2; j <= 2; ++j) {
            // Leaving out the four corners gives 21 cells per patch.
            if (Math.abs(i) != 2 || Math.abs(j) != 2) {
               this.placeAtSurface(postProcessor, world, random, pos.offset(i, 0, j));
            }
         }
      }

   }

   /**
    * Scans from 2 above down to 3 below and places on the first solid block it finds. Below the
    * start level, a block that is neither solid nor air stops the scan.
    */
   private void placeAtSurface(GenContext2 postProcessor, BiConsumer<BlockPos, CachedBlockState> world, Random random, BlockPos pos) {
      for(int i = 2; i >= -3; --i) {
         BlockPos blockPos = pos.above(i);
         if (Feature.isSolid(postProcessor, blockPos)) {
            // The provider gets the column's base position, not the block actually replaced.
            world.accept(blockPos, this.provider.getState(random, pos));
            return;
         }

         if (!Feature.isAir(postProcessor, blockPos) && i < 0) {
            return;
         }
      }

   }
}

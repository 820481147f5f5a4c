/*
 * Places a feature on a 2×2 patch of blocks that all match the block of the given state. place
 * tries the four patches that contain pos and hands the first matching one to placeAt. When no
 * patch matches, it uses the parent placement. placeAt sets the four blocks to air and places a
 * randomly chosen feature at the patch corner. If that placement fails, it puts the four blocks
 * back.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public abstract class TwoByTwoFeature extends FeaturePlacer {
   @Override
   public boolean place(ServerLevel level, ChunkGenerator context, BlockPos pos, CachedBlockState state, Random random) {
      // Offsets run 0 then -1 on each axis, so the corners are tried in the order pos, pos minus
      // Z, pos minus X, then pos minus X and Z. Each patch spans its corner to corner plus one, so
      // every candidate contains pos.
      for(int i = 0; i >= -1; --i) {
         for(int j = 0; j >= -1; --j) {
            if (canPlaceAt(state, level, pos, i, j)) {
               // The first matching patch is final: its result is returned even when false, and no
               // other patch is tried.
               return this.placeAt(level, context, pos, state, random, i, j);
            }
         }
      }

      return super.place(level, context, pos, state, random);
   }

   @Nullable
   protected abstract ConfiguredFeature2<?, ?> randomFeature(Random random);

   public boolean placeAt(ServerLevel slw, ChunkGenerator ccg, BlockPos pos, CachedBlockState state, Random rand, int skinnyX, int skinnyZ) {
      ConfiguredFeature2<?, ?> f = this.randomFeature(rand);
      // With no feature chosen, nothing in the world changes.
      if (f == null) {
         return false;
      } else {
         CachedBlockState air = Blocks.air.defaultBlockState();
         slw.setBlock(pos.offset(skinnyX, 0, skinnyZ), air, 4);
         slw.setBlock(pos.offset(skinnyX + 1, 0, skinnyZ), air, 4);
         slw.setBlock(pos.offset(skinnyX, 0, skinnyZ + 1), air, 4);
         slw.setBlock(pos.offset(skinnyX + 1, 0, skinnyZ + 1), air, 4);
         if (f.place(slw, ccg, rand, pos.offset(skinnyX, 0, skinnyZ))) {
            return true;
         } else {
            // On failure the patch is refilled with state itself; canPlaceAt compared only the
            // block, so other properties of the blocks that were there are not kept.
            slw.setBlock(pos.offset(skinnyX, 0, skinnyZ), state, 4);
            slw.setBlock(pos.offset(skinnyX + 1, 0, skinnyZ), state, 4);
            slw.setBlock(pos.offset(skinnyX, 0, skinnyZ + 1), state, 4);
            slw.setBlock(pos.offset(skinnyX + 1, 0, skinnyZ + 1), state, 4);
            return false;
         }
      }
   }

   public static boolean canPlaceAt(CachedBlockState state, WalkPlanner walker, BlockPos down, int skinnyX, int skinnyZ) {
      Block2 down_state = state.getBlock();
      return
          walker
          .getStateAt(down.offset(skinnyX, 0, skinnyZ))
          .isBlock(down_state)
          && walker
          .getStateAt(down.offset(skinnyX + 1, 0, skinnyZ))
          .isBlock(down_state)
          && walker
          .getStateAt(down.offset(skinnyX, 0, skinnyZ + 1))
          .isBlock(down_state)
          && walker
          .getStateAt(down.offset(skinnyX + 1, 0, skinnyZ + 1))
          .isBlock(down_state);
   }
}

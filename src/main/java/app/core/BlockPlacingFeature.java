/*
 * World-generation feature that hangs a glowstone cluster below a ceiling. It needs an empty
 * origin under netherrack, basalt or blackstone, seeds glowstone there, then grows it by random
 * attempts below.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class BlockPlacingFeature extends Feature<CodecHolder2> {
   public BlockPlacingFeature(Codec<CodecHolder2> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      WorldGenLevel level = context.getLevel();
      BlockPos blockpos = context.getOrigin();
      Random random = context.getRandom();
      if (!level.isEmptyBlock(blockpos)) {
         return false;
      } else {
         CachedBlockState blockstate = level.getBlockState(blockpos.above());
         if (!blockstate.is(Blocks.netherrack) && !blockstate.is(Blocks.basalt) && !blockstate.is(Blocks.blackstone)) {
            return false;
         } else {
            level.setBlock(blockpos, Blocks.glowstone.defaultBlockState(), 2);

            for(int i = 0; i < 1500; ++i) {
               // x and z offsets are differences of two nextInt(8) draws, so -7 to 7; y runs 0 to
               // -11, only downward from the origin.
               BlockPos target = blockpos.offset(random.nextInt(8) - random.nextInt(8), -random.nextInt(12), random.nextInt(8) - random.nextInt(8));
               if (level.getBlockState(target).isAir()) {
                  int j = 0;

                  for(Direction direction : Direction.values()) {
                     if (level.getBlockState(target.relative(direction)).is(Blocks.glowstone)) {
                        ++j;
                     }

                     // Stops counting once two neighbours are glowstone, since that already rules
                     // the spot out.
                     if (j > 1) {
                        break;
                     }
                  }

                  // Only air cells touching exactly one glowstone block are filled, so new
                  // glowstone attaches to the cluster at a single face.
                  if (j == 1) {
                     level.setBlock(target, Blocks.glowstone.defaultBlockState(), 2);
                  }
               }
            }

            // True once the seed block is placed, whatever the 1500 attempts added.
            return true;
         }
      }
   }
}

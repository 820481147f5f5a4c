/*
 * Places a spike of packed ice on snow. It walks down from the origin through air, requires a snow
 * block there, then builds tapering layers upward and mirrors most of them downward, and finally
 * drives packed-ice columns below the centre. Blocks are replaced only where they are air,
 * replaceable, snow or ice, so other solid blocks stay and stop the columns.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class LargeTreeFeature extends Feature<CodecHolder2> {

   public LargeTreeFeature(Codec<CodecHolder2> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      BlockPos blockPos = context.getOrigin();
      Random random = context.getRandom();
      WorldGenLevel worldgenlevel = context.getLevel();
      // Stops two above the minimum build height so the descent cannot leave the world; an origin
      // over empty air then fails the snow check.
      while(worldgenlevel.isAir(blockPos) && blockPos.getY() > worldgenlevel.getMinBuildHeight() + 2) {
         blockPos = blockPos.below();
      }

      if (!worldgenlevel.getBlockState(blockPos).is(Blocks.snowBlock)) {
         return false;
      } else {
         // Raises the base by 0 to 3 blocks; the height is 7 to 10, and the radius is height / 4
         // plus 0 or 1, giving 1 to 3.
         blockPos = blockPos.above(random.nextInt(4));
         int treeHeight = random.nextInt(4) + 7;
         int maxLeafRadius = treeHeight / 4 + random.nextInt(2);
         // With a radius above 1, a 1-in-60 roll lifts the whole spike 10 to 39 blocks, so it
         // floats.
         if (maxLeafRadius > 1 && random.nextInt(60) == 0) {
            blockPos = blockPos.above(10 + random.nextInt(30));
         }

         for(int left = 0; left < treeHeight; ++left) {
            // The radius shrinks linearly per layer. For example, with height 8 and radius 2,
            // layer 4 gives exactRadius = 1.
            float exactRadius = (1.0F - (float)left / (float)treeHeight) * (float)maxLeafRadius;
            int radius = MathHelper.ceil(exactRadius);

            for(int j2 = -radius; j2 <= radius; ++j2) {
               float dx = (float)MathHelper.toFloat(j2) - Float.intBitsToFloat((int)(keyA ^ 0xff1a02b363330455L));

               for(int j = -radius; j <= radius; ++j) {
                  float dz = (float)MathHelper.toFloat(j) - Float.intBitsToFloat((int)(keyA ^ 0xff1a02b363330455L));
                  // Keeps cells inside a circle of radius exactRadius, always including the centre. Cells on
                  // the square's edge are dropped at random by the decoded threshold.
                  if (j2 == 0 && j == 0 || !(dx * dx + dz * dz > exactRadius * exactRadius)) {
                     if (j2 != -radius && j2 != radius && j != -radius && j != radius) {
                     } else if (random.nextFloat() > Float.intBitsToFloat((int)(keyB ^ 0xff1a02b363330455L))) {
                        continue;
                     }

                     CachedBlockState state = worldgenlevel.getBlockState(blockPos.offset(j2, left, j));
                     if (state.isAir() || isReplaceable(state) || state.is(Blocks.snowBlock) || state.is(Blocks.ice)) {
                        setBlock(worldgenlevel, blockPos.offset(j2, left, j), Blocks.packedIce.defaultBlockState());
                     }

                     // Copies the layer the same distance below the base, except for the base
                     // layer itself and layers of radius 1 or less, so the lower half loses its
                     // thin tip.
                     if (left != 0 && radius > 1) {
                        state = worldgenlevel.getBlockState(blockPos.offset(j2, -left, j));
                        if (state.isAir() || isReplaceable(state) || state.is(Blocks.snowBlock) || state.is(Blocks.ice)) {
                           setBlock(worldgenlevel, blockPos.offset(j2, -left, j), Blocks.packedIce.defaultBlockState());
                        }
                     }
                  }
               }
            }
         }

         // Clamps the column half-width to 0 or 1: a single column when the radius is 1, otherwise
         // a 3 by 3 block of columns.
         int l1 = maxLeafRadius - 1;
         if (l1 < 0) {
            l1 = 0;
         } else if (l1 > 1) {
            l1 = 1;
         }

         for(int i1 = -l1; i1 <= l1; ++i1) {
            for(int i2 = -l1; i2 <= l1; ++i2) {
               BlockPos randomRange = blockPos.offset(i1, -1, i2);
               int remaining = 50;
               // Centre and edge columns start with a run of 50 blocks; corner columns start with
               // 0 to 4, so they break up sooner.
               if (Math.abs(i1) == 1 && Math.abs(i2) == 1) {
                  remaining = random.nextInt(5);
               }

               // A column ends at height 50 or at the first block that is not air, replaceable,
               // snow or ice. When the count runs out, it skips 1 to 5 blocks down and restarts
               // with 0 to 4, leaving gaps.
               while(randomRange.getY() > 50) {
                  CachedBlockState columnState = worldgenlevel.getBlockState(randomRange);
                  if (!columnState.isAir() && !isReplaceable(columnState) && !columnState.is(Blocks.snowBlock) && !columnState.is(Blocks.ice) && !columnState.is(Blocks.packedIce)) {
                     break;
                  }

                  setBlock(worldgenlevel, randomRange, Blocks.packedIce.defaultBlockState());
                  randomRange = randomRange.below();
                  --remaining;
                  if (remaining <= 0) {
                     randomRange = randomRange.below(random.nextInt(5) + 1);
                     remaining = random.nextInt(5);
                  }
               }
            }
         }

         return true;
      }
   }
   
   public static volatile long keyA;
   public static volatile long keyB = -64736275270007723L;
   static {
      keyA = -64736275249036203L;
   }
   
}

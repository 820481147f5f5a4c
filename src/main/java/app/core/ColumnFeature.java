package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.Random;

/**
 * Places columns over a rectangle around the origin, each grown from the bounds found at its own
 * x/z position.
 */
public class ColumnFeature extends Feature<ColumnConfig> {
   // Masked bit pattern, decoded into a double divisor in randomExtent
   public static volatile long hashKey = 2319485938653405467L;

   public ColumnFeature(Codec<ColumnConfig> p_159022_) {
      super(p_159022_);
   }

   @Override
   public boolean place(FeatureContext<ColumnConfig> p_159024_) {
      WorldGenLevel worldgenlevel = p_159024_.getLevel();
      BlockPos blockpos = p_159024_.getOrigin();
      ColumnConfig columnconfig = p_159024_.getConfig();
      Random random = p_159024_.getRandom();
      if (!FeatureUtils.isValidOrigin(worldgenlevel, blockpos)) {
         return false;
      } else {
         int i = columnconfig.height.sample(random);
         float f = columnconfig.lowerChance.sample(random);
         float f1 = columnconfig.extendChance.sample(random);
         // Sampled twice so the x and z half-widths differ; j=2, k=1 gives a 5 by 3 grid of 15
         // columns.
         int j = columnconfig.radius.sample(random);
         int k = columnconfig.radius.sample(random);

         for(int l = -j; l <= j; ++l) {
            for(int i1 = -k; i1 <= k; ++i1) {
               double d0 = this.falloff(j, k, l, i1, columnconfig);
               BlockPos blockpos1 = blockpos.offset(l, 0, i1);
               this.placeColumn(worldgenlevel, random, blockpos1, l, i1, f, d0, i, f1, columnconfig);
            }
         }

         return true;
      }
   }

   private void placeColumn(WorldGenLevel p_159033_, Random p_159034_, BlockPos p_159035_, int p_159036_, int p_159037_, float p_159038_, double p_159039_, int p_159040_, float p_159041_, ColumnConfig p_159042_) {
      Optional<ColumnBounds> optional = ColumnBounds.create(p_159033_, p_159035_, p_159042_.limit, FeatureUtils::isReplaceable, FeatureUtils::isValidTop);
      if (!optional.isEmpty()) {
         OptionalInt optionalint = optional.get().getTop();
         OptionalInt optionalint1 = optional.get().getBottom();
         if (!optionalint.isPresent() && !optionalint1.isPresent()) {
         } else {
            // Lowering floods the old bottom with water and moves the bottom bound down one, so
            // the lower cap starts below it.
            boolean flag = p_159034_.nextFloat() < p_159038_;
            ColumnBounds columnbounds;
            if (flag && optionalint1.isPresent() && this.canPlaceColumnAt(p_159033_, p_159035_.atY(optionalint1.getAsInt()))) {
               int i = optionalint1.getAsInt();
               columnbounds = optional.get().withBottom(OptionalInt.of(i - 1));
               p_159033_.setBlock(p_159035_.atY(i), Blocks.water.defaultBlockState(), 2);
            } else {
               columnbounds = optional.get();
            }

            // Taken after lowering, so every later step uses the possibly lowered bottom.
            OptionalInt optionalint2 = columnbounds.getBottom();
            boolean flag1 = p_159034_.nextDouble() < p_159039_;
            int j;
            if (optionalint.isPresent() && flag1 && !this.isOccupied(p_159033_, p_159035_.atY(optionalint.getAsInt()))) {
               int k = p_159042_.length.sample(p_159034_);
               this.fillColumn(p_159033_, p_159035_.atY(optionalint.getAsInt()), k, Direction.UP);
               int k1;
               if (optionalint2.isPresent()) {
                  // Caps the upper extent at the gap to the bottom: height 8, top 20, bottom 15
                  // gives 5.
                  k1 = Math.min(p_159040_, optionalint.getAsInt() - optionalint2.getAsInt());
               } else {
                  k1 = p_159040_;
               }

               j = this.randomExtent(p_159034_, p_159036_, p_159037_, p_159041_, k1, p_159042_);
            } else {
               j = 0;
            }

            boolean flag2 = p_159034_.nextDouble() < p_159039_;
            int j1;
            if (optionalint2.isPresent() && flag2 && !this.isOccupied(p_159033_, p_159035_.atY(optionalint2.getAsInt()))) {
               int l1 = p_159042_.length.sample(p_159034_);
               this.fillColumn(p_159033_, p_159035_.atY(optionalint2.getAsInt()), l1, Direction.DOWN);
               if (optionalint.isPresent()) {
                  // With a top, the lower extent follows the upper one within plus or minus
                  // spread, never below 0.
                  j1 = Math.max(0, j + MathHelper.nextInt(p_159034_, -p_159042_.spread, p_159042_.spread));
               } else {
                  j1 = this.randomExtent(p_159034_, p_159036_, p_159037_, p_159041_, p_159040_, p_159042_);
               }
            } else {
               j1 = 0;
            }

            int j2;
            int k2;
            // When the two extents would overlap they are split at a random point. Bottom 10, top
            // 20, j=7, j1=6: i3 is drawn from 13..17; 15 gives j2=5, k2=4, together the 9 blocks
            // between 11 and 19.
            if (optionalint.isPresent() && optionalint2.isPresent() && optionalint.getAsInt() - j <= optionalint2.getAsInt() + j1) {
               int i2 = optionalint2.getAsInt();
               int l = optionalint.getAsInt();
               int k3 = Math.max(l - j, i2 + 1);
               int l3 = Math.min(i2 + j1, l - 1);
               int i3 = MathHelper.nextInt(p_159034_, k3, l3 + 1);
               int j3 = i3 - 1;
               j2 = l - i3;
               k2 = j3 - i2;
            } else {
               j2 = j;
               k2 = j1;
            }

            // The flag passed to both caps is set only at random, with both lengths positive and
            // their sum equal to the bounds' height.
            boolean flag4 = p_159034_.nextBoolean() && j2 > 0 && k2 > 0 && columnbounds.getHeight().isPresent() && j2 + k2 == columnbounds.getHeight().getAsInt();
            if (optionalint.isPresent()) {
               // Caps start one block inside the bounds: below the top, above the bottom.
               FeatureUtils.placeCap(p_159033_, p_159035_.atY(optionalint.getAsInt() - 1), Direction.DOWN, j2, flag4);
            }

            if (optionalint2.isPresent()) {
               FeatureUtils.placeCap(p_159033_, p_159035_.atY(optionalint2.getAsInt() + 1), Direction.UP, k2, flag4);
            }

         }
      }
   }

   private boolean isOccupied(WorldReader p_177392_, BlockPos p_177393_) {
      // Only lava counts as occupied; other blocks allow extension.
      return p_177392_.getBlockState(p_177393_).is(Blocks.lava);
   }

   private int randomExtent(Random p_159051_, int p_159052_, int p_159053_, float p_159054_, int p_159055_, ColumnConfig p_159056_) {
      // Returns 0 unless the roll falls within the extend chance.
      if (p_159051_.nextFloat() > p_159054_) {
         return 0;
      } else {
         // Manhattan distance from the centre; offset (2, -1) gives 3.
         int i = Math.abs(p_159052_) + Math.abs(p_159053_);
         float f = (float)MathHelper.clampedMap((double)i, 0.0D, (double)p_159056_.shape, (double)p_159055_ / Double.longBitsToDouble(hashKey ^ 0x6030782c0af3211bL), 0.0D);
         // The cast truncates toward zero, so the extent is at most max.
         return (int)randomBetween(p_159051_, 0.0F, p_159055_, f, p_159056_.variance);
      }
   }

   private boolean canPlaceColumnAt(WorldGenLevel p_159058_, BlockPos p_159059_) {
      CachedBlockState cachedblockstate = p_159058_.getBlockState(p_159059_);
      // The spot must not already be water or dripstone, and all four horizontal neighbours and
      // the block below must be support blocks.
      if (!cachedblockstate.is(Blocks.water) && !cachedblockstate.is(Blocks.dripstoneBlock) && !cachedblockstate.is(Blocks.pointedDripstone)) {
         for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            if (!this.isSupportBlock(p_159058_, p_159059_.relative(direction))) {
               return false;
            }
         }

         return this.isSupportBlock(p_159058_, p_159059_.below());
      } else {
         return false;
      }
   }

   private boolean isSupportBlock(WorldAccess p_159070_, BlockPos p_159071_) {
      CachedBlockState cachedblockstate = p_159070_.getBlockState(p_159071_);
      // Water fluid counts as support as well as the column-base tag.
      return cachedblockstate.is(BlockTags3.COLUMN_BASE) || cachedblockstate.getFluidState().is(FluidTags.WATER);
   }

   private void fillColumn(WorldGenLevel p_159061_, BlockPos p_159062_, int p_159063_, Direction p_159064_) {
      BlockPos.MutablePos blockpos$mutableblockpos = p_159062_.toVec3i();

      // Stops at the first block that is not replaceable, so fewer than the requested steps may be
      // walked.
      for(int i = 0; i < p_159063_; ++i) {
         if (!FeatureUtils.isReplaceable(p_159061_, blockpos$mutableblockpos)) {
            return;
         }

         p_159061_.setBlock(blockpos$mutableblockpos, Blocks.dripstoneBlock.defaultBlockState(), 2);
         blockpos$mutableblockpos.moveOne(p_159064_);
      }

   }

   private double falloff(int p_159045_, int p_159046_, int p_159047_, int p_159048_, ColumnConfig p_159049_) {
      // Distance to the nearest grid edge; with j=2 an edge column gives 0 and the centre 2.
      int i = Math.min(p_159045_ - Math.abs(p_159047_), p_159046_ - Math.abs(p_159048_));
      // Maps 0..falloffStart onto falloffEnd..1, the chance used for extending both the top and
      // the bottom.
      return MathHelper.map((float)i, 0.0F, p_159049_.falloffStart, p_159049_.falloffEnd, 1.0F);
   }

   private static float randomBetween(Random p_159066_, float p_159067_, float p_159068_, float p_159069_, float p_159070_) {
      // Reorders the arguments into range's order: mean and deviation first, then bounds.
      return RandomHelper.range(p_159066_, p_159069_, p_159070_, p_159067_, p_159068_);
   }
}

/*
 * Generates a patch of dripstone columns around an empty origin. place samples one height, two
 * chances and separate x and z radii, then visits every offset of the resulting rectangle at the
 * origin's y. For each offset, placeColumn finds a top and bottom with ColumnBounds, may sink the
 * bottom into a water block, grows dripstone up from the top and down from the bottom, and places
 * caps of computed lengths from both ends. The chance of growing shrinks toward the patch edges
 * through falloff, and cap length shrinks with Manhattan distance through randomExtent.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.Random;

public class ColumnFeature extends Feature<ColumnConfig> {
   // Masked bit pattern, decoded into a double divisor in randomExtent
   public static volatile long hashKey = 2319485938653405467L;

   public ColumnFeature(Codec<ColumnConfig> codec) {
      super(codec);
   }

   @Override
   public boolean place(FeatureContext<ColumnConfig> context) {
      WorldGenLevel worldgenlevel = context.getLevel();
      BlockPos blockpos = context.getOrigin();
      ColumnConfig columnconfig = context.getConfig();
      Random random = context.getRandom();
      // The origin block itself must be empty; otherwise nothing is placed and false is returned.
      if (!FeatureUtils.isEmpty(worldgenlevel, blockpos)) {
         return false;
      } else {
         int i = columnconfig.height.sample(random);
         float lowerChance = columnconfig.lowerChance.sample(random);
         float extendChance = columnconfig.extendChance.sample(random);
         // The radius provider is sampled twice, once for x and once for z, so the patch is a
         // rectangle; j = 1 and k = 2 visit 3 × 5 = 15 columns.
         int j = columnconfig.radius.sample(random);
         int k = columnconfig.radius.sample(random);

         for(int l = -j; l <= j; ++l) {
            for(int i1 = -k; i1 <= k; ++i1) {
               // Computed per column so that the chance of extending is lower near the rectangle's
               // edges.
               double falloffChance = this.falloff(j, k, l, i1, columnconfig);
               BlockPos columnPos = blockpos.offset(l, 0, i1);
               this.placeColumn(worldgenlevel, random, columnPos, l, i1, lowerChance, falloffChance, i, extendChance, columnconfig);
            }
         }

         return true;
      }
   }

   /**
    * Works on one x/z column: bounds are found first, then optional lowering, upward and downward
    * extension, and finally the two caps whose lengths may be shared out when they would meet.
    */
   private void placeColumn(WorldGenLevel level, Random random, BlockPos pos, int dx, int dz, float lowerChance, double falloffChance, int height, float extendChance, ColumnConfig config) {
      Optional<ColumnBounds> optional = ColumnBounds.create(level, pos, config.limit, FeatureUtils::isReplaceable, FeatureUtils::isValidTop);
      // With no bounds, or bounds with neither a top nor a bottom, the column is left untouched.
      if (!optional.isEmpty()) {
         OptionalInt top = optional.get().getTop();
         OptionalInt oldBottom = optional.get().getBottom();
         if (!top.isPresent() && !oldBottom.isPresent()) {
         } else {
            boolean lower = random.nextFloat() < lowerChance;
            ColumnBounds columnbounds;
            // Lowering needs a bottom, a roll under lowerChance, and a bottom block that
            // canPlaceColumnAt accepts.
            if (lower && oldBottom.isPresent() && this.canPlaceColumnAt(level, pos.atY(oldBottom.getAsInt()))) {
               int i = oldBottom.getAsInt();
               // The bottom moves down by one, so the upward cap placed at bottom + 1 starts at y
               // i, the block just set to water.
               columnbounds = optional.get().withBottom(OptionalInt.of(i - 1));
               level.setBlock(pos.atY(i), Blocks.water.defaultBlockState(), 2);
            } else {
               columnbounds = optional.get();
            }

            // top and oldBottom keep the unadjusted bounds; bottom is the possibly lowered one
            // used from here on.
            OptionalInt bottom = columnbounds.getBottom();
            boolean extendUp = random.nextDouble() < falloffChance;
            int j;
            // Upward growth needs a top, a roll under the falloff chance, and no lava at the top
            // block.
            if (top.isPresent() && extendUp && !this.isOccupied(level, pos.atY(top.getAsInt()))) {
               int k = config.length.sample(random);
               this.fillColumn(level, pos.atY(top.getAsInt()), k, Direction.UP);
               int k1;
               if (bottom.isPresent()) {
                  // The cap length is limited by the gap; with height 8, top 10 and bottom 4 the
                  // limit is 6.
                  k1 = Math.min(height, top.getAsInt() - bottom.getAsInt());
               } else {
                  k1 = height;
               }

               j = this.randomExtent(random, dx, dz, extendChance, k1, config);
            } else {
               j = 0;
            }

            boolean extendDown = random.nextDouble() < falloffChance;
            int j1;
            if (bottom.isPresent() && extendDown && !this.isOccupied(level, pos.atY(bottom.getAsInt()))) {
               int l1 = config.length.sample(random);
               this.fillColumn(level, pos.atY(bottom.getAsInt()), l1, Direction.DOWN);
               if (top.isPresent()) {
                  // When a top exists, the lower extent follows the upper one: j plus a
                  // MathHelper.nextInt draw between -spread and spread, never below 0.
                  j1 = Math.max(0, j + MathHelper.nextInt(random, -config.spread, config.spread));
               } else {
                  j1 = this.randomExtent(random, dx, dz, extendChance, height, config);
               }
            } else {
               j1 = 0;
            }

            int j2;
            int k2;
            // Overlapping caps share the gap at a random split point; with top 10, bottom 4, j 5
            // and j1 4, 5 <= 8, the split is drawn from 5 to 8 and a split of 7 gives j2 = 3 and
            // k2 = 2, so j2 + k2 = top - bottom - 1.
            if (top.isPresent() && bottom.isPresent() && top.getAsInt() - j <= bottom.getAsInt() + j1) {
               int i2 = bottom.getAsInt();
               int l = top.getAsInt();
               int k3 = Math.max(l - j, i2 + 1);
               int l3 = Math.min(i2 + j1, l - 1);
               int i3 = MathHelper.nextInt(random, k3, l3 + 1);
               int j3 = i3 - 1;
               j2 = l - i3;
               k2 = j3 - i2;
            } else {
               j2 = j;
               k2 = j1;
            }

            // Caps are merged only on a coin flip when both are non-empty and together fill the
            // bounds' full height.
            boolean merge = random.nextBoolean() && j2 > 0 && k2 > 0 && columnbounds.getHeight().isPresent() && j2 + k2 == columnbounds.getHeight().getAsInt();
            if (top.isPresent()) {
               FeatureUtils.placeCap(level, pos.atY(top.getAsInt() - 1), Direction.DOWN, j2, merge);
            }

            if (bottom.isPresent()) {
               FeatureUtils.placeCap(level, pos.atY(bottom.getAsInt() + 1), Direction.UP, k2, merge);
            }

         }
      }
   }

   private boolean isOccupied(WorldReader level, BlockPos pos) {
      return level.getBlockState(pos).is(Blocks.lava);
   }

   /**
    * Returns 0 when the roll exceeds extendChance; otherwise draws a length in [0, max] whose mean
    * shrinks with Manhattan distance from the patch centre.
    */
   private int randomExtent(Random random, int dx, int dz, float extendChance, int max, ColumnConfig config) {
      if (random.nextFloat() > extendChance) {
         return 0;
      } else {
         int i = Math.abs(dx) + Math.abs(dz);
         // The mean maps distance 0 to max divided by the value derived from hashKey, and distance
         // shape or more to 0; hashKey is read again on every call.
         float f = (float)MathHelper.clampedMap((double)i, 0.0D, (double)config.shape, (double)max / Double.longBitsToDouble(hashKey ^ 0x6030782c0af3211bL), 0.0D);
         // The float draw is truncated toward zero by the int cast.
         return (int)randomBetween(random, 0.0F, max, f, config.variance);
      }
   }

   /**
    * Water, dripstone blocks and pointed dripstone are refused; any other block needs support on
    * every horizontal side and below.
    */
   private boolean canPlaceColumnAt(WorldGenLevel level, BlockPos pos) {
      CachedBlockState cachedblockstate = level.getBlockState(pos);
      if (!cachedblockstate.is(Blocks.water) && !cachedblockstate.is(Blocks.dripstoneBlock) && !cachedblockstate.is(Blocks.pointedDripstone)) {
         for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            if (!this.isSupportBlock(level, pos.relative(direction))) {
               return false;
            }
         }

         return this.isSupportBlock(level, pos.below());
      } else {
         return false;
      }
   }

   /**
    * Support means a block in the COLUMN_BASE tag or any block whose fluid is water.
    */
   private boolean isSupportBlock(WorldAccess level, BlockPos pos) {
      CachedBlockState cachedblockstate = level.getBlockState(pos);
      return cachedblockstate.is(BlockTags3.COLUMN_BASE) || cachedblockstate.getFluidState().is(FluidTags.WATER);
   }

   private void fillColumn(WorldGenLevel level, BlockPos pos, int length, Direction direction) {
      BlockPos.MutablePos blockpos$mutableblockpos = pos.toVec3i();

      // Stops at the first block that is not empty, so fewer than the requested steps may be
      // walked.
      for(int i = 0; i < length; ++i) {
         if (!FeatureUtils.isEmpty(level, blockpos$mutableblockpos)) {
            return;
         }

         level.setBlock(blockpos$mutableblockpos, Blocks.dripstoneBlock.defaultBlockState(), 2);
         blockpos$mutableblockpos.moveOne(direction);
      }

   }

   /**
    * Uses the distance to the nearest rectangle edge; radii 2 and 3 at offset (1, 0) give min(1,
    * 3) = 1, mapped from 0..falloffStart onto falloffEnd..1.
    */
   private double falloff(int xRadius, int zRadius, int dx, int dz, ColumnConfig config) {
      int i = Math.min(xRadius - Math.abs(dx), zRadius - Math.abs(dz));
      return MathHelper.map((float)i, 0.0F, config.falloffStart, config.falloffEnd, 1.0F);
   }

   /**
    * RandomHelper.range takes the mean and deviation before the bounds, so the arguments are
    * reordered here.
    */
   private static float randomBetween(Random random, float min, float max, float mean, float deviation) {
      return RandomHelper.range(random, mean, deviation, min, max);
   }
}

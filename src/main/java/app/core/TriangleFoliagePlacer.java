/*
 * A foliage placer that builds a stepped canopy of up to four layers around the tree top.
 * placeImpl picks the layers and their ranges, and the two skip hooks trim cells inside each
 * layer.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.function.BiConsumer;

public class TriangleFoliagePlacer extends PlacementFeature {
   public static final Codec<TriangleFoliagePlacer> CODEC13 = RecordCodecBuilder.create(instance -> fieldGroup(instance).apply(instance, TriangleFoliagePlacer::new));

   public TriangleFoliagePlacer(IntProvider2 pRadius, IntProvider2 pOffset) {
      super(pRadius, pOffset);
   }

   @Override
   protected FeatureType<?> getFeatureType() {
      return FeatureType.TRIANGLE;
   }

   @Override
   protected void placeImpl(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, EntryProvider config, int maxHeight, PlacementContext context, int foliageHeight, int radius, int offset) {
      // The canopy centre is the context position raised by the offset.
      BlockPos blockpos = context.getPos().above(offset);
      boolean hasNoise = context.isValid();

      // With a valid context the layers at -1, 0, 1 and, half the time, 2 get ranges radius+2, +3,
      // +2 and +0, so radius 1 gives 3, 4, 3 and maybe 1. Otherwise only layers -1 and 0 are
      // placed, with ranges 3 and 2 for radius 1.
      if (hasNoise) {
         this.placeInArea(level, blockSetter, random, config, blockpos, radius + 2, -1, hasNoise);
         this.placeInArea(level, blockSetter, random, config, blockpos, radius + 3, 0, hasNoise);
         this.placeInArea(level, blockSetter, random, config, blockpos, radius + 2, 1, hasNoise);
         if (random.nextBoolean()) {
            this.placeInArea(level, blockSetter, random, config, blockpos, radius, 2, hasNoise);
         }
      } else {
         this.placeInArea(level, blockSetter, random, config, blockpos, radius + 2, -1, hasNoise);
         this.placeInArea(level, blockSetter, random, config, blockpos, radius + 1, 0, hasNoise);
      }
   }


   @Override
   public int getSpread(Random pRandom, int height, EntryProvider config) {
      // A fixed value, whatever the random source, height or config.
      return 4;
   }

   @Override
   protected boolean isSkipped(Random pRandom, int localX, int localY, int localZ, int range, boolean large) {
      // On layer 0 of a large canopy, corner cells are dropped: with range 4, (-4, 4) and (4, -4)
      // are skipped while (3, 4) falls through to the parent rule.
      return localY == 0 && large && (localX == -range || localX >= range) && (localZ == -range || localZ >= range) ? true : super.isSkipped(pRandom, localX, localY, localZ, range, large);
   }

   @Override
   protected boolean isPositionSkipped(Random pRandom, int localX, int localY, int localZ, int range, boolean large) {
      // In a small canopy, only the (range, range) corner of layer -1 is trimmed.
      if (localY == -1 && !large) {
         return localX == range && localZ == range;
      } else if (localY == 1) {
         // Trims the positive-x, positive-z side of layer 1: with range 3 the limit is 4, so (3,
         // 2) with sum 5 is skipped and (2, 2) is kept.
         return localX + localZ > range * 2 - 2;
      } else {
         return false;
      }
   }
}

/*
 * Places a tree trunk that rises straight, steps one block sideways near its top, then runs
 * horizontally in one random direction for a sampled length. It returns a foliage attachment point
 * for each vertical position at or above minHeightForLeaves and for every horizontal one. The
 * codec adds two fields to the base fields from fieldGroup.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class BendTreeFeature extends AbstractFeature {
	public static final Codec<BendTreeFeature> CODEC = RecordCodecBuilder.create((instance) -> {
      // min_height_for_leaves defaults to 1; bend_length is read through
      // IntProvider2.createRange(1, 64).
      return fieldGroup(instance).and(instance.group(Codecs.POSITIVE_INT.optionalFieldOf("min_height_for_leaves", Integer.valueOf(1)).forGetter((feature) -> {
         return feature.minHeightForLeaves;
      }), IntProvider2.createRange(1, 64).fieldOf("bend_length").forGetter((feature) -> {
         return feature.bendLength;
      }))).apply(instance, BendTreeFeature::new);
   });
   private final int minHeightForLeaves;
   private final IntProvider2 bendLength;

   public BendTreeFeature(int baseHeight, int randomHeightA, int randomHeightB, int minHeightLeaves, IntProvider2 bendLength) {
      super(baseHeight, randomHeightA, randomHeightB);
      this.minHeightForLeaves = minHeightLeaves;
      this.bendLength = bendLength;
   }

   @Override
   protected FeatureType<?> type() {
      return FeatureType.bending;
   }

   @Override
   public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> trunkSetter, Random random, int freeTreeHeight, BlockPos pos, EntryProvider config) {
      var direction = Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random);
      // Index of the last vertical step, so the loop below visits freeTreeHeight positions.
      var i = freeTreeHeight - 1;
      var mutablePos = pos.toVec3i();
      BlockPos below = mutablePos.below();
      // The block under the base goes through tryPlace before any log.
      tryPlace(level, trunkSetter, random, below, config);
      List<PlacementFeature.PlacementContext> list = Lists.newArrayList();

      for(int j = 0; j <= i; ++j) {
         // Shifts sideways on the last step always and on the step before it half the time. For
         // freeTreeHeight 6, i is 5: j 5 always shifts, and j 4 shifts when nextInt(2) is 0.
         if (j + 1 >= i + random.nextInt(2)) {
            mutablePos.moveOne(direction);
         }

         // Occupied positions get no log but still count toward height and attachment points.
         if (isFree(level, mutablePos)) {
            this.placeLog(level, trunkSetter, random, mutablePos, config);
         }

         if (j >= this.minHeightForLeaves) {
            list.add(new PlacementFeature.PlacementContext(mutablePos.immutable(), 0, false));
         }

         mutablePos.moveOne(Direction.UP);
      }

      // The cursor now stands one block above the top vertical log, where the horizontal run
      // starts.
      var bend = bendLength.sample(random);

      // The bound is inclusive, so bend + 1 logs are tried, and each adds an attachment point
      // regardless of minHeightForLeaves.
      for(var step = 0; step <= bend; ++step) {
         if (isFree(level, mutablePos)) {
            this.placeLog(level, trunkSetter, random, mutablePos, config);
         }

         list.add(new PlacementFeature.PlacementContext(mutablePos.immutable(), 0, false));
         mutablePos.moveOne(direction);
      }

      return list;
   }
}

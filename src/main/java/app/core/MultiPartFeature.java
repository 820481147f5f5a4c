/*
 * Trunk feature that places a base below the origin, then a straight column of pSegmentCount logs
 * starting at the origin, and returns one placement point just above the top log. Its codec reuses
 * the shared field group and builds instances through the three-int constructor.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class MultiPartFeature extends AbstractFeature {
   public static final Codec<MultiPartFeature> CODEC = RecordCodecBuilder.create(instance -> fieldGroup(instance).apply(instance, MultiPartFeature::new));

   public MultiPartFeature(int pSegmentCount, int pSegStartOffset, int pSegEndOffset) {
      super(pSegmentCount, pSegStartOffset, pSegEndOffset);
   }

   @Override
   protected FeatureType<?> type() {
      return FeatureType.MULTI_PART;
   }

   @Override
   public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 pContainerBounds, BiConsumer<BlockPos, CachedBlockState> pBlockSetter, Random pRandom, int pSegmentCount, BlockPos pContainerPos, EntryProvider pData) {
      placeBase(pContainerBounds, pBlockSetter, pRandom, pContainerPos.below(), pData);

      for(int i = 0; i < pSegmentCount; ++i) {
         placeLog(pContainerBounds, pBlockSetter, pRandom, pContainerPos.above(i), pData);
      }

      // Example: a count of 4 at y 64 fills y 64 to 67, so the context sits at y 68. A count of 0
      // places no logs and returns the origin.
      return ImmutableList.of(new PlacementFeature.PlacementContext(pContainerPos.above(pSegmentCount), 0, false));
   }
}

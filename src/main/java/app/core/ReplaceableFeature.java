/*
 * Block predicate at an offset that matches when the block's material is replaceable; CODEC reads
 * and writes only the offset and rebuilds through the constructor.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class ReplaceableFeature extends OffsetPredicate {
   public static final Codec<ReplaceableFeature> CODEC = RecordCodecBuilder.create((instance) -> {
      return offsetCodec(instance).apply(instance, ReplaceableFeature::new);
   });

   public ReplaceableFeature(BlockPos2 offset) {
      super(offset);
   }

   @Override
   protected boolean matchesState(CachedBlockState state) {
      return state.getMaterial().isReplaceable();
   }

   @Override
   public ConditionType<?> getType() {
      return ConditionType.REPLACEABLE;
   }
}

/*
 * Matches a block offset whose block state has a material that reports solid. The codec reads only
 * the shared offset field through offsetCodec and builds the predicate with the constructor, and
 * getType reports SOLID.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class SolidBlock extends OffsetPredicate {
   public static final Codec<SolidBlock> CODEC = RecordCodecBuilder.create((instance) -> {
      return offsetCodec(instance).apply(instance, SolidBlock::new);
   });

public SolidBlock(BlockPos2 offset) {
      super(offset);
   }

   @Override
   protected boolean matchesState(CachedBlockState state) {
      return state.getMaterial().isSolid();
   }

   @Override
   public ConditionType<?> getType() {
      return ConditionType.SOLID;
   }
}

/*
 * Offset condition that passes when the block in the cached state is one of a given list, decoded
 * from the offset fields plus a "blocks" list of registry blocks.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public class MatchingBlocksPredicate extends OffsetPredicate {

   private final List<Block2> blocks;
   public static final Codec<MatchingBlocksPredicate> CODEC = RecordCodecBuilder.create((instance) -> {
      return offsetCodec(instance).and(Registries.BLOCK.codec().listOf().fieldOf("blocks").forGetter((predicate) -> {
         return predicate.blocks;
      })).apply(instance, MatchingBlocksPredicate::new);
   });

   public MatchingBlocksPredicate(BlockPos2 offset, List<Block2> blocks) {
      super(offset);
      this.blocks = blocks;
   }

   @Override
   protected boolean matchesState(CachedBlockState state) {
      // Plain list membership by equality; an empty list never matches.
      return this.blocks.contains(state.getBlock());
   }

   @Override
   public ConditionType<?> getType() {
      return ConditionType.MATCHING_BLOCKS;
   }
}

/*
 * Block rule that matches when a block state belongs to a given block tag, with the offset handled
 * by OffsetPredicate. The codec adds a "tag" field to the offset fields and builds the tag codec
 * from a supplier of the block registry.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class TagMatchRule extends OffsetPredicate {
   public final Tag3<Block2> tag;
   public static final Codec<TagMatchRule> CODEC = RecordCodecBuilder.create((instance) -> {
      return offsetCodec(instance).and(Tag3.codec(() -> {
         return ProviderHolder.getProvider().getEntryOrDefault(Registries.BLOCK_REGISTRY);
      }).fieldOf("tag").forGetter((rule) -> {
         return rule.tag;
      })).apply(instance, TagMatchRule::new);
   });

   protected TagMatchRule(BlockPos2 offset, Tag3<Block2> tag) {
      super(offset);
      this.tag = tag;
   }

   @Override
   protected boolean matchesState(CachedBlockState blockState) {
      return blockState.matchesState(this.tag);
   }

   @Override
   public ConditionType<?> getType() {
      return ConditionType.MATCHING_BLOCK_TAG;
   }
}

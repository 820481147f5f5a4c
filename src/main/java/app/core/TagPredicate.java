/*
 * A block predicate that passes only when the cached block state belongs to the stored block tag.
 * CODEC reads and writes just that tag, under the field "tag", resolving it against the block
 * registry obtained from ProviderHolder.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class TagPredicate extends BlockPredicate {

   public static final Codec<TagPredicate> CODEC = Tag3.codec(() -> ProviderHolder.getProvider().getEntryOrDefault(Registries.BLOCK_REGISTRY)).fieldOf("tag").xmap(TagPredicate::new, (predicate) -> {
      return predicate.tag;
   }).codec();
   private final Tag3<Block2> tag;

   public TagPredicate(Tag3<Block2> tag) {
      this.tag = tag;
   }

   @Override
   public boolean test(CachedBlockState cachedBlockInfo, Random random) {
      return cachedBlockInfo.is(this.tag);
   }

   @Override
   protected PredicateType<?> getType() {
      return PredicateType.TAG_TEST;
   }
}

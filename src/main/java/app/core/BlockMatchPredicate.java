/*
 * Block predicate that passes when the cached block state is the one configured block, serialized
 * under a "block" field through the block registry's codec.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class BlockMatchPredicate extends BlockPredicate {
   public static final Codec<BlockMatchPredicate> CODEC = Registries.BLOCK.codec().fieldOf("block").xmap(BlockMatchPredicate::new, (n) -> {
      return n.block;
   }).codec();
   private final Block2 block;

   public BlockMatchPredicate(Block2 block) {
      this.block = block;
   }

   @Override
   public boolean test(CachedBlockState cachedBlockPosition, Random random) {
      // The random source is unused, so the result depends only on the block.
      return cachedBlockPosition.is(this.block);
   }

   @Override
   protected PredicateType<?> getType() {
      return PredicateType.BLOCK_TEST;
   }
}

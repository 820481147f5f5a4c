// Stand-in for the base game's block-state match test of structure and ore rules (host class, not rebuilt): matches one exact block state.
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class BlockStatePredicate2 extends BlockPredicate {
   public static final Codec<BlockStatePredicate2> CODEC = CachedBlockState.CODEC.fieldOf("block_state").xmap(BlockStatePredicate2::new, (predicate) -> {
      return predicate.state;
   }).codec();
   private final CachedBlockState state;

   public BlockStatePredicate2(CachedBlockState state) {
      this.state = state;
   }

   @Override
   public boolean test(CachedBlockState state, Random random) {
      return state == this.state;
   }

   @Override
   protected PredicateType<?> getType() {
      return PredicateType.BLOCKSTATE_TEST;
   }
}

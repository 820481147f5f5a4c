/*
 * Wraps a single block state; its codec maps it to and from an object with one "state" field.
 */
package app.core;

import com.mojang.serialization.Codec;

public class StateHolder2 implements EntryProvider {
   public final CachedBlockState state;
   public static final Codec<StateHolder2> CODEC = CachedBlockState.CODEC.fieldOf("state").xmap(StateHolder2::new, (h) -> {
      return h.state;
   }).codec();

   public StateHolder2(CachedBlockState state) {
      super();
      this.state = state;
   }
}

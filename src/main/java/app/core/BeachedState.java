/*
 * Immutable one-flag holder whose Codec reads and writes the flag as "is_beached", decoding a
 * missing field as false.
 */
package app.core;

import com.mojang.serialization.Codec;

public class BeachedState implements EntryProvider {
   public final boolean isBeached;
   public static final Codec<BeachedState> CODEC = Codec.BOOL.fieldOf("is_beached").orElse(false).xmap(BeachedState::new, (state) -> {
      return state.isBeached;
   }).codec();

   public BeachedState(boolean isBeached) {
      this.isBeached = isBeached;
   }
}

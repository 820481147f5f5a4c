/*
 * Pairs an enabled flag with a deserializer for an argument type and leaves the codec to
 * subclasses. Both values are fixed at construction and only exposed through getters.
 */
package app.core;

import com.mojang.serialization.Codec;

public abstract class CodecHolder<T extends ArgumentTypes> {
   private final boolean enabled;
   private final ArgumentTypes.Deserializer<T> type;

   protected CodecHolder(boolean enabled, ArgumentTypes.Deserializer<T> type) {
      this.enabled = enabled;
      this.type = type;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public ArgumentTypes.Deserializer<T> getDeserializer() {
      return this.type;
   }

   public abstract Codec<T> getCodec();
}

/*
 * Immutable settings for a repeating sound: the sound, a tick delay, a block search extent and an
 * offset. A codec reads and writes all four under the field names given in its builder.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class SoundLoopConfig {
   /**
    * Every field uses fieldOf, so decoding fails when any of the four keys is missing. The group
    * order must match the constructor's parameter order.
    */
   public static final Codec<SoundLoopConfig> CODEC = RecordCodecBuilder.create((instance) -> {
      return instance.group(IdentifierHolder.CODEC.fieldOf("sound").forGetter((config) -> {
         return config.sound;
      }), Codec.INT.fieldOf("tick_delay").forGetter((config) -> {
         return config.tickDelay;
      }), Codec.INT.fieldOf("block_search_extent").forGetter((config) -> {
         return config.blockSearchExtent;
      }), Codec.DOUBLE.fieldOf("offset").forGetter((config) -> {
         return config.offset;
      })).apply(instance, SoundLoopConfig::new);
   });
   /**
    * Fallback instance with a 6000-tick delay, a search extent of 8 and an offset of 2.0.
    */
   public static final SoundLoopConfig DEFAULT = new SoundLoopConfig(SoundEvents.DEFAULT_LOOP_SOUND, 6000, 8, 2.0D);
   private final IdentifierHolder sound;
   private final int tickDelay;
   private final int blockSearchExtent;
   private final double offset;

   public SoundLoopConfig(IdentifierHolder sound, int tickDelay, int blockSearchExtent, double offset) {
      this.sound = sound;
      this.tickDelay = tickDelay;
      this.blockSearchExtent = blockSearchExtent;
      this.offset = offset;
   }

   public IdentifierHolder getSound() {
      return this.sound;
   }

   public int getTickDelay() {
      return this.tickDelay;
   }

   public int getBlockSearchExtent() {
      return this.blockSearchExtent;
   }

   public double getOffset() {
      return this.offset;
   }
   public static volatile long key = -2714457579471445720L;
}

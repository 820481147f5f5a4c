/*
 * Pairs a height with a block. CODEC stores them as an int "height" and a registry "block", and
 * the block falls back to Blocks.DEFAULT_BLOCK.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class SizedBlockEntry {
   public static final Codec<SizedBlockEntry> CODEC = RecordCodecBuilder.create(
      instance -> instance.group(
            Codec.intRange(0, DimensionType.MAX_HEIGHT).fieldOf("height").forGetter(SizedBlockEntry::getHeight),
            Registries.BLOCK.codec().fieldOf("block").orElse(Blocks.DEFAULT_BLOCK).forGetter(entry -> entry.getBlockState().getBlock())
         )
         .apply(instance, SizedBlockEntry::new)
   );
   private final Block2 provider;
   private final int height;

   public SizedBlockEntry(int height, Block2 block) {
      this.height = height;
      this.provider = block;
   }

   public int getHeight() {
      return this.height;
   }

   public CachedBlockState getBlockState() {
      return this.provider.defaultBlockState();
   }

   @Override
   public String toString() {
      // A height of 1 is printed as just the block key; height 3 gives "3*" followed by the key.
      return (this.height != 1 ? this.height + "*" : "") + Registries.BLOCK.getKey(this.provider);
   }
}

/*
 * Holds a block state, a radius provider, a half height and a list of target states as an
 * immutable record. CODEC reads and writes these four fields under the keys state, radius,
 * half_height and targets, and bounds the two numeric ones.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record BlockPileConfig(CachedBlockState state, IntProvider2 radius, int halfHeight, List<CachedBlockState> targets) implements EntryProvider {
   public static final Codec<BlockPileConfig> CODEC = RecordCodecBuilder.create(
      instance -> instance.group(
               CachedBlockState.CODEC.fieldOf("state").forGetter(BlockPileConfig::state),
               IntProvider2.createRange(0, 8).fieldOf("radius").forGetter(BlockPileConfig::radius),
               Codec.intRange(0, 4).fieldOf("half_height").forGetter(BlockPileConfig::halfHeight),
               CachedBlockState.CODEC.listOf().fieldOf("targets").forGetter(BlockPileConfig::targets)
            )
            .apply(instance, BlockPileConfig::new)
   );

   /**
    * These getters return the same values as the record accessors state(), radius(), halfHeight()
    * and targets().
    */
   public CachedBlockState getState() { return this.state; }
   public IntProvider2 getRadius() { return this.radius; }
   public int getHalfHeight() { return this.halfHeight; }
   public List<CachedBlockState> getTargets() { return this.targets; }
}

// Stand-in for the base game's placement that moves a position to a height drawn from a height provider (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.stream.Stream;

public class HeightRangePlacement extends SpawnRule2 {
   public static final Codec<HeightRangePlacement> CODEC = IntProvider.CODEC.fieldOf("height").xmap(HeightRangePlacement::new, placement -> placement.height).codec();
   private final IntProvider height;

   private HeightRangePlacement(IntProvider height) {
      this.height = height;
   }

   public static HeightRangePlacement uniform(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
      return new HeightRangePlacement(UniformHeight.of(minInclusive, maxInclusive));
   }

   @Override
   public Stream<BlockPos> spawn(Provider context, Random random, BlockPos pos) {
      return Stream.of(new BlockPos(pos.getX(), this.height.sample(random, context), pos.getZ()));
   }

   @Override
   public FilterType<?> getType() {
      return FilterType.HEIGHT_RANGE;
   }
}

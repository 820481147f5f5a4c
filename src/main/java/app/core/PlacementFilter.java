/*
 * A placement predicate that checks whether the block at an offset from the candidate position has
 * a sturdy face in a given direction. Its codec reads the offset and direction from data.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class PlacementFilter implements PredicateFactory {
   private final BlockPos2 offset;
   private final Direction direction;
   public static final Codec<PlacementFilter> CODEC = RecordCodecBuilder.create(instance -> {
      // The offset may be omitted, in which case it defaults to zero, and it is decoded with a
      // range limit of 16; the direction field is required.
      return instance.group(BlockPos2.codecInRange(16).optionalFieldOf("offset", BlockPos2.ZERO).forGetter((filter) -> {
         return filter.offset;
      }), Direction.CODEC.fieldOf("direction").forGetter((filter) -> {
         return filter.direction;
      })).apply(instance, PlacementFilter::new);
   });

   public PlacementFilter(BlockPos2 offset, Direction direction) {
      this.offset = offset;
      this.direction = direction;
   }

   @Override
   public boolean test(WorldGenLevel level, BlockPos pos) {
      // The face test runs on the offset block, not on pos itself, so a zero offset tests the
      // candidate block.
      BlockPos target = pos.offset(this.offset);
      return level.getBlockState(target).isFaceSturdy(level, target, this.direction);
   }

   @Override
   public ConditionType<?> getType() {
      return ConditionType.HAS_STURDY_FACE;
   }
}

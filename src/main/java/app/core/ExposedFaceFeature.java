/*
 * Keeps the positions found by the parent patch search whose north, east, south, west and lower
 * neighbours all present a sturdy face back toward them, fills each kept position with water, and
 * returns only those. applyProcessor runs the parent processor one block lower and, when it
 * succeeds, waterlogs the block at the original position.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public class ExposedFaceFeature extends PatchFeature2 {
   public ExposedFaceFeature(Codec<PatchConfig> codec) {
      super(codec);
   }

   @Override
   protected Set<BlockPos> findPositions(WorldGenLevel world, PatchConfig config, Random random, BlockPos pos, Predicate<CachedBlockState> predicate, int i, int j) {
      Set<BlockPos> set = super.findPositions(world, config, random, pos, predicate, i, j);
      Set<BlockPos> set2 = new HashSet<>();
      BlockPos.MutablePos mutable = new BlockPos.MutablePos();

      // A position survives only when none of its five checked faces is open; the upward face is
      // never tested, so a kept cell may be open above.
      for(BlockPos blockPos : set) {
         if (!isExposed(world, set, blockPos, mutable)) {
            set2.add(blockPos);
         }
      }

      for(BlockPos blockPos : set2) {
         world.setBlock(blockPos, Blocks.water.defaultBlockState(), 2);
      }

      return set2;
   }

   private static boolean isExposed(WorldGenLevel world, Set<BlockPos> set, BlockPos pos, BlockPos.MutablePos mutable) {
      return isFaceOpen(world, pos, mutable, Direction.NORTH) || isFaceOpen(world, pos, mutable, Direction.EAST) || isFaceOpen(world, pos, mutable, Direction.SOUTH) || isFaceOpen(world, pos, mutable, Direction.WEST) || isFaceOpen(world, pos, mutable, Direction.DOWN);
   }

   private static boolean isFaceOpen(WorldGenLevel world, BlockPos pos, BlockPos.MutablePos mutable, Direction direction) {
      // The shared mutable is overwritten on each call, and the face tested is the neighbour's
      // side pointing back at pos.
      mutable.setWithOffset(pos, direction);
      return !world.getBlockState(mutable).isFaceSturdy(world, mutable, direction.getOpposite());
   }

   @Override
   protected boolean applyProcessor(WorldGenLevel world, PatchConfig config, ChunkGenerator generator, Random random, BlockPos pos) {
      // The parent processor is given the block below pos, and pos is waterlogged only when that
      // call reports success.
      if (super.applyProcessor(world, config, generator, random, pos.below())) {
         CachedBlockState blockState = world.getBlockState(pos);
         if (blockState.hasProperty(BlockStateProperties.WATERLOGGED) && !blockState.getValue(BlockStateProperties.WATERLOGGED)) {
            world.setBlock(pos, blockState.setValue(BlockStateProperties.WATERLOGGED, true), 2);
         }

         return true;
      } else {
         return false;
      }
   }
}

package app.core;

import com.mojang.serialization.Codec;

/**
 * Builds a sandstone basin with a cross-shaped water pool, a wall ring with trim, four corner
 * pillars and a trim cap four blocks up.
 */
public class SpikeFeature2 extends Feature<CodecHolder2> {
   private static final BlockStatePredicate targetPredicate = BlockStatePredicate.of(Blocks.sand);
   private final CachedBlockState trimState = Blocks.sandstoneSlab.defaultBlockState();
   private final CachedBlockState wallState = Blocks.sandstone.defaultBlockState();
   private final CachedBlockState coreState = Blocks.water.defaultBlockState();

   public SpikeFeature2(Codec<CodecHolder2> configCodec) {
      super(configCodec);
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      WorldGenLevel worldGenLevel = context.getLevel();
      BlockPos blockPos = context.getOrigin().above();

      //Offset the origin position so it doesn't spawn in the air
      while(worldGenLevel.isEmptyBlock(blockPos) && blockPos.getY() > worldGenLevel.getMinBuildHeight() + 2) {
         blockPos = blockPos.below();
      }
      // Fail if the block isn't sand
      if (!targetPredicate.test(worldGenLevel.getBlockState(blockPos))) {
         return false;
      }

      //iterate in a 5x5 square below origin
      for(int dx = -2; dx <= 2; ++dx) {
         for(int dz = -2; dz <= 2; ++dz) {
            //if there are two empty blocks below origin, cancel generation.
            if (worldGenLevel.isEmptyBlock(blockPos.offset(dx, -1, dz)) && worldGenLevel.isEmptyBlock(blockPos.offset(dx, -2, dz))) {
               return false;
            }
         }
      }

      //fill a 5x5 square at and below origin
      for(int dy = -1; dy <= 0; ++dy) {
         for(int dx = -2; dx <= 2; ++dx) {
            for(int dz = -2; dz <= 2; ++dz) {
               worldGenLevel.setBlock(blockPos.offset(dx, dy, dz), this.wallState, 2);
            }
         }
      }

      //put water at origin and its four horizontal neighbours
      //leave corners to make a cross shape
      worldGenLevel.setBlock(blockPos, this.coreState, 2);
      for(Direction direction : Direction.DirectionPlane.HORIZONTAL) {
         worldGenLevel.setBlock(blockPos.relative(direction), this.coreState, 2);
      }

      // iterate the 5x5 ring one block above origin
      for(int dy = -2; dy <= 2; ++dy) {
         // The variable dy is used as the x offset here; every block is placed at y+1, so only the
         // 16 outer cells of the 5x5 get walls.
         for(int dz = -2; dz <= 2; ++dz) {
            //put wall blocks on outer edges
            if (dy == -2 || dy == 2 || dz == -2 || dz == 2) {
               worldGenLevel.setBlock(blockPos.offset(dy, 1, dz), this.wallState, 2);
            }
         }
      }

      //place trim blocks around perimeter
      worldGenLevel.setBlock(blockPos.offset(2, 1, 0), this.trimState, 2);
      worldGenLevel.setBlock(blockPos.offset(-2, 1, 0), this.trimState, 2);
      worldGenLevel.setBlock(blockPos.offset(0, 1, 2), this.trimState, 2);
      worldGenLevel.setBlock(blockPos.offset(0, 1, -2), this.trimState, 2);

      for(int dx = -1; dx <= 1; ++dx) {
         for(int dz = -1; dz <= 1; ++dz) {
            //fill a 3x3 area four blocks above origin with trim blocks, with a wall block at the centre
            if (dx == 0 && dz == 0) {
               worldGenLevel.setBlock(blockPos.offset(dx, 4, dz), this.wallState, 2);
            } else {
               worldGenLevel.setBlock(blockPos.offset(dx, 4, dz), this.trimState, 2);
            }
         }
      }

      for(int dy = 1; dy <= 3; ++dy) {
         //add wall blocks to 4 corners
         worldGenLevel.setBlock(blockPos.offset(-1, dy, -1), this.wallState, 2);
         worldGenLevel.setBlock(blockPos.offset(-1, dy, 1), this.wallState, 2);
         worldGenLevel.setBlock(blockPos.offset(1, dy, -1), this.wallState, 2);
         worldGenLevel.setBlock(blockPos.offset(1, dy, 1), this.wallState, 2);
      }

      return true;
   }
}

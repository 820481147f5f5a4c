/*
 * Feature that lays a flat square of stone around world column (8, 8), with a single cobblestone
 * block at its centre. Chunks more than one chunk away from chunk (0, 0) place nothing but still
 * report success, so only the 3x3 chunks around the centre build the square, each filling its own
 * share.
 */
package app.core;

import com.mojang.serialization.Codec;

public class CenterRingFeature extends Feature<CodecHolder2> {
   private static final BlockPos CENTER_POS = new BlockPos(8, 3, 8);
   private static final ChunkPos CENTER_CHUNK = new ChunkPos(CENTER_POS);
   private static final int RADIUS_BLOCKS = 16;
   private static final int MIN_DISTANCE = 1;

   public CenterRingFeature(Codec<CodecHolder2> codec) {
      super(codec);
   }

   private static int chebyshevDistance(int x1, int z1, int x2, int z2) {
      return Math.max(Math.abs(x1 - x2), Math.abs(z1 - z2));
   }

   @Override
   public boolean place(FeatureContext<CodecHolder2> context) {
      WorldGenLevel worldgenlevel = context.getLevel();
      ChunkPos chunkpos = new ChunkPos(context.getOrigin());
      // Example: origin chunk (2, 0) has distance 2 and is skipped, while chunk (-1, 1) has
      // distance 1 and fills.
      if (chebyshevDistance(chunkpos.x, chunkpos.z, CENTER_CHUNK.x, CENTER_CHUNK.z) > 1) {
         return true;
      } else {
         // The height is the origin's Y plus 3, so the square follows the feature origin rather
         // than a fixed level.
         BlockPos blockpos = CENTER_POS.atY(context.getOrigin().getY() + CENTER_POS.getY());
         BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

         for(int i = chunkpos.getMinBlockZ(); i <= chunkpos.getMaxBlockZ(); ++i) {
            for(int j = chunkpos.getMinBlockX(); j <= chunkpos.getMaxBlockX(); ++j) {
               // Keeps columns up to 16 blocks from the centre on both axes, so x and z run from
               // -8 to 24; x = -9 gives distance 17 and is skipped.
               if (chebyshevDistance(blockpos.getX(), blockpos.getZ(), j, i) <= 16) {
                  mutablePos.set(j, blockpos.getY(), i);
                  if (mutablePos.equals(blockpos)) {
                     worldgenlevel.setBlock(mutablePos, Blocks.cobblestone.defaultBlockState(), 2);
                  } else {
                     worldgenlevel.setBlock(mutablePos, Blocks.stone.defaultBlockState(), 2);
                  }
               }
            }
         }

         return true;
      }
   }
}

/*
 * A block with one fixed shape spanning minXZ to maxXZ on both x and z, from y 0 to maxY. The
 * shape and Direction.UP go to AbstractBlock, and twistingVines serves as the supported surface.
 */
package app.core;

public class PlatformBlock
extends AbstractBlock {
   public static final VoxelShape SHAPE;
   public static volatile long minXZ_bits;
   public static volatile long maxXZ_bits;
   public static volatile long maxY_bits;

   public PlatformBlock(BlockProperties3.Properties2 settings) {
      super(settings, Direction.UP, SHAPE, false);
   }

   @Override
   protected CropBlock4 getSupportedSurface() {
      return (CropBlock4)Blocks.twistingVines;
   }

   static {
      // Static blocks run in textual order, so these assignments must stay above the block that
      // turns them into SHAPE.
      PlatformBlock.maxY_bits = -4116104108911012328L;
      PlatformBlock.maxXZ_bits = -4109348709469956584L;
      PlatformBlock.minXZ_bits = -4125111308165753320L;
   }

   // The shape bounds are stored as XOR-encoded double bits
   static {
      // Each bound is the long XORed with one shared mask and read as double bits.
      double minXZ = Double.longBitsToDouble(PlatformBlock.minXZ_bits ^ 0x86D0A91EF9D55618L);
      double maxXZ = Double.longBitsToDouble(PlatformBlock.maxXZ_bits ^ 0x86D0A91EF9D55618L);
      double maxY = Double.longBitsToDouble(PlatformBlock.maxY_bits ^ 0x86D0A91EF9D55618L);
      SHAPE = Block2.createShape(minXZ, 0.0, minXZ, maxXZ, maxY, maxXZ);
   }
}

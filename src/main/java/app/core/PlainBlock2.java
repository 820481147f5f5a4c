/*
 * Defines a block with a fixed collision box that may stand on blocks tagged SUPPORTIVE, on soul
 * soil, or wherever the parent's support check allows. getOffsetType reports an XZ offset, which
 * shifts the block on the two horizontal axes.
 */
package app.core;

public class PlainBlock2 extends SupportedBlock2 {
   protected static final float hitRange = 6.0F;
   protected static final VoxelShape shape;
   public static volatile long seedA;
   public static volatile long seedB;

   static {
      // seedC is assigned before its declaration below. The later declaration has no initializer,
      // so this value is kept.
      seedC = -3487948392588068396L;
      seedB = -3486259542727804460L;
      seedA = -3480630043193591340L;
   }

   public static volatile long seedC;

   protected PlainBlock2(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner blockGetter, BlockPos pos, CollisionContext context) {
      return shape;
   }

   @Override
   protected boolean isSupportedOn(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return state.is(BlockTags3.SUPPORTIVE)
         || state.isBlock(Blocks.soulSoil)
         || super.isSupportedOn(state, world, pos);
   }

   @Override
   public BlockProperties3.OffsetType getOffsetType() {
      return BlockProperties3.OffsetType.XZ;
   }

   static {
      // The final shape is assigned in this later static block, spanning 2 to 14 on both
      // horizontal axes and 0 to 13 vertically.
      shape = Block2.createShape(
         2.0D, 0.0D, 2.0D, 14.0D, 13.0D, 14.0D
      );
   }
}

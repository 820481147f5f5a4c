/*
 * Block whose collision shape is a 4-unit-thick bar running the full length of its FACING axis.
 * rotate and mirror keep FACING consistent under structure transforms. isPathfindable always
 * returns false.
 */
package app.core;

public class DirectionalShapeBlock extends AbstractBlockBase {
   /**
    * Shape coordinates are on a 0–16 grid across one block. The bar spans 6 to 10 on the two cross
    * axes, so it sits centered in the block.
    */
   protected static final float SHAPE_MIN = 6.0F;
   protected static final float SHAPE_MAX = 10.0F;
   protected static final VoxelShape SHAPE_Y = Block2.createShape(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);
   protected static final VoxelShape SHAPE_Z = Block2.createShape(6.0, 6.0, 0.0, 10.0, 10.0, 16.0);
   protected static final VoxelShape SHAPE_X = Block2.createShape(0.0, 6.0, 6.0, 16.0, 10.0, 10.0);

   protected DirectionalShapeBlock(BlockProperties3.Properties2 holder) {
      super(holder);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState cachedBlockState, WalkPlanner level, BlockPos blockPos, CollisionContext collisionContext) {
      switch (cachedBlockState.getValue(FACING).getAxis()) {
         case Z:
            return SHAPE_Z;
         case Y:
            return SHAPE_Y;
         // The X axis is handled by the default branch.
         default:
            return SHAPE_X;
      }
   }

   @Override
   public CachedBlockState rotate(CachedBlockState cachedBlockState, Rotation rotation) {
      // Only FACING is changed. All other properties on the state are kept.
      return cachedBlockState.setValue(FACING, rotation.rotate(cachedBlockState.getValue(FACING)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState cachedBlockState, Mirror mirror) {
      return cachedBlockState.setValue(FACING, mirror.mirror(cachedBlockState.getValue(FACING)));
   }

   @Override
   public boolean isPathfindable(CachedBlockState cachedBlockState, WalkPlanner blockGetter, BlockPos blockPos, EnvironmentType pathComputationType) {
      return false;
   }
}

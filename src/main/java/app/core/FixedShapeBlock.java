/*
 * A block whose collision shape ignores state, position and context and is always one fixed box.
 */
package app.core;

public class FixedShapeBlock extends ScaffoldBlock {
   protected static final float BODY_SIZE = 6.0F;
   /**
    * The box spans 2 to 14 in x and z and 0 to 15 in y, on the scale that createShape uses, so it
    * is inset on all four sides and stops short of the top.
    */
   protected static final VoxelShape SHAPE2 = Block2.createShape(2.0, 0.0, 2.0, 14.0, 15.0, 14.0);

   protected FixedShapeBlock(BlockProperties3.Properties2 properties) {
      super(properties);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      return SHAPE2;
   }

   public static volatile long shapeKeyC = 5968166881528427994L;
   public static volatile long shapeKeyB = 5967603931575006682L;
   public static volatile long shapeKeyA = 5979988830550275546L;
}

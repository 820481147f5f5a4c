/*
 * Defines a block whose context-aware visual shape is a fixed box anchored at the origin, while
 * its support shape and plain visual shape are a full cube, and which reports itself as not
 * pathfindable for any EnvironmentType. It schedules a tick 20 ticks after it is placed, and again
 * whenever water becomes its neighbor above. Each tick calls FireBlock2.updateSurrounding for the
 * position above the block.
 */
package app.core;

import java.util.Random;

public class ResourceBlock extends Block2 {
   /**
    * Built once in the static block. Its three upper bounds come from XOR of maskedSeedA or
    * maskedSeedB with one constant, read as double bits, so reassigning the seeds later leaves the
    * shape unchanged.
    */
   protected static final VoxelShape collisionShape;
   private static final int delayTicks = 20;
   public static volatile long maskedSeedA = 8856496423765218504L;
   public static volatile long maskedSeedB = 8859874123485746376L;

   static {
        // Upper bounds of the shape are stored as masked double bit patterns
        collisionShape = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(maskedSeedA ^ 0x3ad89892dd0b14c8L), Double.longBitsToDouble(maskedSeedB ^ 0x3ad89892dd0b14c8L), Double.longBitsToDouble(maskedSeedA ^ 0x3ad89892dd0b14c8L));
   }

   public ResourceBlock(Properties2 properties) {
      super(properties);
   }

   @Override
   public VoxelShape getVisualShapeWithContext(CachedBlockState level, WalkPlanner blockPos, BlockPos pos, CollisionContext context) {
      return ResourceBlock.collisionShape;
   }

   @Override
   public VoxelShape getBlockSupportShape(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      return VoxelShapes.fullCube();
   }

   @Override
   public VoxelShape getVisualShape(CachedBlockState level, WalkPlanner blockPos, BlockPos pos, CollisionContext context) {
      return VoxelShapes.fullCube();
   }

   @Override
   public void tick(CachedBlockState blockState, ServerLevel blockGetter, BlockPos blockPos, Random random) {
      FireBlock2.updateSurrounding(blockGetter, blockPos.above(), blockState);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState level, Direction blockPos, CachedBlockState neighborState, WorldAccess direction, BlockPos blockGetter, BlockPos random) {
      // A tick is scheduled only when blockPos is Direction.UP and neighborState is water. Every
      // update, including that one, still goes through the superclass.
      if (blockPos == Direction.UP && neighborState.is(Blocks.water)) {
         direction.scheduleTick(blockGetter, this, 20);
      }

      return super.updateShape(level, blockPos, neighborState, direction, blockGetter, random);
   }

   @Override
   public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
      // Each placement schedules the first tick. Without it, tick would run only after water
      // appears above.
      level.scheduleTick(pos, this, 20);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      return false;
   }
}

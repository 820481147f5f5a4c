/*
 * Defines a block that attaches either on top of the block below or hanging from the block above,
 * with upsideDown (the HANGING property) and waterlogged state properties. Placement tries the
 * context's vertical directions in order and keeps the first attachment that survives. The
 * collision shape follows upsideDown. A neighbor update from the supporting side turns the block
 * to air once it can no longer stay. When waterlogged, the block reports still water and keeps
 * scheduling water ticks.
 */
package app.core;

import javax.annotation.Nullable;

public class DirectionalWaterloggedBlock3 extends Block2 implements PowerTransmitter {
   public static final BooleanProperty upsideDown;
   public static final BooleanProperty waterlogged;
   protected static final VoxelShape upShape;
   protected static final VoxelShape downShape;
   // Encoded shape coordinates; the real values are recovered by XOR in the static initializer.
   public static volatile long a2seedA = -1483939872390038351L;
   public static volatile long a2seedB = -1484502822343459663L;
   public static volatile long a2seedC = -1490132321877672783L;
   public static volatile long a2seedD = -1485628722250302287L;
   public static volatile long a2seedE = -1485065772296880975L;
   public static volatile long a2seedF = -1486754622157144911L;
   public static volatile long a2seedG = -1487880522063987535L;

   public DirectionalWaterloggedBlock3(BlockProperties3.Properties2 builder) {
      super(builder);
      // New states start standing and dry.
      this.setDefaultState(this.stateDefinition.any().setValue(upsideDown, Boolean.valueOf(false)).setValue(waterlogged, Boolean.valueOf(false)));
   }

   /**
    * Only Y-axis directions are tried, in the context's preferred order. UP gives a hanging state
    * and DOWN a standing one. The result is null when neither attachment survives. Waterlogging is
    * set only when the fluid type at the spot is exactly WATER.
    */
   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      FluidState fluidState = context.getLevel().getAltStateAt(context.getBlockPos());
      Direction[] directions = context.getOrderedRotations();

      for (Direction direction : directions) {
         if (direction.getAxis() == Direction.Axis.Y) {
            CachedBlockState blockState = this.defaultBlockState().setValue(upsideDown, Boolean.valueOf(direction == Direction.UP));
            if (blockState.canSurvive(context.getLevel(), context.getBlockPos())) {
               return blockState.setValue(waterlogged, Boolean.valueOf(fluidState.getType() == Fluids.WATER));
            }
         }
      }

      return null;
   }

   /**
    * Hanging states use downShape and standing states use upShape, regardless of position.
    */
   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState blockState, WalkPlanner world, BlockPos pos, CollisionContext context) {
      return blockState.getValue(upsideDown) ? downShape : upShape;
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(upsideDown, waterlogged);
   }

   /**
    * A standing state faces UP, so it checks the block below for a usable UP face. A hanging state
    * faces DOWN, so it checks the block above for its DOWN face.
    */
   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      Direction direction = getFacingDirection(state).getOpposite();
      return Block2.canAttachTo(world, pos.relative(direction), direction.getOpposite());
   }

   protected static Direction getFacingDirection(CachedBlockState state) {
      return state.getValue(upsideDown) ? Direction.DOWN : Direction.UP;
   }

   /**
    * Returns PushReaction.DESTROY for every state.
    */
   @Override
   public PushReaction getMapColor(CachedBlockState state) {
      return PushReaction.DESTROY;
   }

   /**
    * A water tick is scheduled on every shape update while waterlogged, even when the block then
    * survives.
    */
   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction facing, CachedBlockState facingState, WorldAccess world, BlockPos currentPos, BlockPos facingPos) {
      if (state.getValue(waterlogged)) {
         world.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
      }

      // Only an update from the supporting side can remove the block; updates from other sides
      // fall through to the parent.
      return getFacingDirection(state).getOpposite() == facing && !state.canSurvive(world, currentPos)
         ? Blocks.air.defaultBlockState()
         : super.updateShape(state, facing, facingState, world, currentPos, facingPos);
   }

   /**
    * A waterlogged block reports a still, non-falling water state; otherwise the parent's fluid
    * state is used.
    */
   @Override
   public FluidState getShape(CachedBlockState state) {
      return state.getValue(waterlogged) ? Fluids.WATER.getStillState(false) : super.getShape(state);
   }

   /**
    * Every state reports false, whatever the environment type.
    */
   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      return false;
   }

   static {
      upsideDown = BlockStateProperties.HANGING;
      waterlogged = BlockStateProperties.WATERLOGGED;
      // Each shape is the union of two boxes whose coordinates are decoded from the seed fields
      // with one mask. upShape's first box starts at y 0 and downShape's at y 1.0.
      upShape = VoxelShapes.or(
         Block2.createShape(
            Double.longBitsToDouble(a2seedC ^ 0xab45fc8c5e273cb1L), 0.0D, Double.longBitsToDouble(a2seedC ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedE ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedG ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedE ^ 0xab45fc8c5e273cb1L)
         ),
         Block2.createShape(
             Double.longBitsToDouble(a2seedF ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedG ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedF ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedD ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedA ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedD ^ 0xab45fc8c5e273cb1L)
         )
      );
      downShape = VoxelShapes.or(
         Block2.createShape(
            Double.longBitsToDouble(a2seedC ^ 0xab45fc8c5e273cb1L), 1.0D, Double.longBitsToDouble(a2seedC ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedE ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedB ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedE ^ 0xab45fc8c5e273cb1L)
         ),
         Block2.createShape(
             Double.longBitsToDouble(a2seedF ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedB ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedF ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedD ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedD ^ 0xab45fc8c5e273cb1L), Double.longBitsToDouble(a2seedD ^ 0xab45fc8c5e273cb1L)
         )
      );
   }
}

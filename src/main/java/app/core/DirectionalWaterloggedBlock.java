/*
 * Defines a block that faces one horizontal direction, can hold water, and stays up only while the
 * block behind it offers a sturdy face toward it. The facing picks one of four fixed collision
 * boxes, built once in the static block. Placement tries the context's preferred directions until
 * one has support. Later neighbour changes on the back side recheck support and turn the block to
 * air when support fails. While waterlogged it schedules water ticks on updates and reports a
 * water source as its fluid.
 */
package app.core;

import javax.annotation.Nullable;

public class DirectionalWaterloggedBlock extends Block2 implements PowerTransmitter
{
   public static final EnumOption FACING;
   public static final BooleanProperty WATERLOGGED;
   protected static final float HEIGHT = 3.0F;
   protected static final VoxelShape EAST_SHAPE;
   protected static final VoxelShape WEST_SHAPE;
   protected static final VoxelShape SOUTH_SHAPE;
   protected static final VoxelShape NORTH_SHAPE;
   
   /**
    * The three ENCODED values feed the shape corners in the static block; ENCODED_EXTENT is set by
    * its own initializer, which runs before that block.
    */
   public static volatile long ENCODED_EXTENT = -4184427811628196125L;
   public static volatile long ENCODED_MIN;
   public static volatile long ENCODED_MAX;
   
   protected DirectionalWaterloggedBlock(final BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(this.stateDefinition.any().setValue(DirectionalWaterloggedBlock.FACING, Direction.NORTH).setValue(DirectionalWaterloggedBlock.WATERLOGGED, Boolean.valueOf(false)));
   }
   
   @Override
   public VoxelShape getCollisionShapeWithContext(final CachedBlockState state, final WalkPlanner level, final BlockPos pos, final CollisionContext context) {
      switch (state.getValue(DirectionalWaterloggedBlock.FACING)) {
         case NORTH: {
            return DirectionalWaterloggedBlock.NORTH_SHAPE;
         }
         case SOUTH: {
            return DirectionalWaterloggedBlock.SOUTH_SHAPE;
         }
         case WEST: {
            return DirectionalWaterloggedBlock.WEST_SHAPE;
         }
         // EAST and any other value fall through to the east box.
         default: {
            return DirectionalWaterloggedBlock.EAST_SHAPE;
         }
      }
   }
   
   private boolean canConnect(final WalkPlanner level, final BlockPos pos, final Direction direction) {
      return level.getStateAt(pos).isFaceSturdy(level, pos, direction);
   }
   
   @Override
   public boolean canSurvive(final CachedBlockState state, final WorldReader reader, final BlockPos pos) {
      final Direction direction = state.getValue(DirectionalWaterloggedBlock.FACING);
      // The support is the neighbour opposite the facing, and the face tested is the one pointing
      // back at this block: facing NORTH checks the block to the south on its north face.
      return this.canConnect(reader, pos.relative(direction.getOpposite()), direction);
   }
   
   @Override
   public CachedBlockState updateShape(final CachedBlockState state, final Direction direction, final CachedBlockState neighborState, final WorldAccess level, final BlockPos pos, final BlockPos neighborPos) {
      // Only a change on the back side, where the support sits, can remove support, so changes
      // from other directions skip the survival check.
      if (direction.getOpposite() == state.getValue(DirectionalWaterloggedBlock.FACING) && !state.canSurvive(level, pos)) {
         return Blocks.air.defaultBlockState();
      }
      if ((boolean)state.getValue(DirectionalWaterloggedBlock.WATERLOGGED)) {
         // Schedules a water tick at this position so the contained water is updated after the
         // neighbour change.
         level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
      }
      return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }
   
   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(final OrientedEntity context) {
      // When not replacing the clicked block, placement is refused if the clicked block is the same kind
      // and its front faces the clicked face.
      if (!context.replacingClickedOnBlock()) {
         final CachedBlockState neighbor = context.getLevel().getStateAt(context.getBlockPos().relative(context.getFacing().getOpposite()));
         if (neighbor.is(this) && neighbor.getValue(DirectionalWaterloggedBlock.FACING) == context.getFacing()) {
            return null;
         }
      }
      CachedBlockState state = this.defaultBlockState();
      final Level level = context.getLevel();
      final BlockPos pos = context.getBlockPos();
      final FluidState fluidState = context.getLevel().getFluidState(context.getBlockPos());
      Direction[] orderedRotations;
      // Each horizontal preference d becomes facing d.getOpposite(), which puts the support at d;
      // e.g. preference EAST gives facing WEST, checked against the east neighbour's west face.
      // The first supported choice wins, vertical entries are skipped, and if none is supported
      // the method returns null and nothing is placed.
      for (int length = (orderedRotations = context.getOrderedRotations()).length, i = 0; i < length; ++i) {
         final Direction direction = orderedRotations[i];
         if (direction.getAxis().isHorizontal()) {
            state = state.setValue(DirectionalWaterloggedBlock.FACING, direction.getOpposite());
            if (state.canSurvive((WorldReader)level, pos)) {
               // Waterlogged only when the fluid already at the position is water.
               return state.setValue(DirectionalWaterloggedBlock.WATERLOGGED, fluidState.getBlock() == Fluids.WATER);
            }
         }
      }
      return null;
   }
   
   @Override
   public CachedBlockState rotate(final CachedBlockState state, final Rotation rotation) {
      return state.setValue(DirectionalWaterloggedBlock.FACING, rotation.rotate(state.getValue(DirectionalWaterloggedBlock.FACING)));
   }
   
   @Override
   public CachedBlockState mirror(final CachedBlockState state, final Mirror mirror) {
      // Converts the mirror into the rotation it implies for the current facing, then applies that
      // rotation through the state's rotate.
      return state.rotate(mirror.getRotation(state.getValue(DirectionalWaterloggedBlock.FACING)));
   }
   
   @Override
   protected void createStateDefinition(final StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(DirectionalWaterloggedBlock.FACING, DirectionalWaterloggedBlock.WATERLOGGED);
   }
   
   @Override
   public FluidState getShape(final CachedBlockState state) {
      // Dry states defer to the superclass fluid state.
      return (boolean)state.getValue(DirectionalWaterloggedBlock.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getShape(state);
   }
   
   static {
      // ENCODED_MIN and ENCODED_MAX must be set here, before the shape constructions below read
      // them.
      ENCODED_MIN = -4181613061861089565L;
      ENCODED_MAX = -4192872060929515805L;
      // shape bounds are stored as masked double bit patterns
      EAST_SHAPE = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(ENCODED_MAX ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L));
      WEST_SHAPE = Block2.createShape(Double.longBitsToDouble(ENCODED_EXTENT ^ 0x85C7ED134BA2DEE3L), 0.0, 0.0, Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L));
      SOUTH_SHAPE = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MAX ^ 0x85C7ED134BA2DEE3L));
      NORTH_SHAPE = Block2.createShape(0.0, 0.0, Double.longBitsToDouble(ENCODED_EXTENT ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L), Double.longBitsToDouble(ENCODED_MIN ^ 0x85C7ED134BA2DEE3L));
      FACING = BlockStateProperties.HORIZONTAL_FACING;
      WATERLOGGED = BlockStateProperties.WATERLOGGED;
   }
}

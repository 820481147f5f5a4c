/*
 * Trapdoor block whose state holds facing, open, upper or lower half, powered and waterlogged. Its
 * collision shapes are thin slabs built once at class load. A closed trapdoor lies at the top or
 * bottom of its cell, and an open one stands at the side its facing selects. Hand use toggles it
 * unless the material is iron, and a change in neighbour signal opens or closes it to match.
 * Placement picks facing and half from the clicked face and point, and each state change on a
 * waterlogged trapdoor schedules a water tick.
 */
package app.core;

import javax.annotation.Nullable;

public class TrapDoorBlock extends HorizontalDirectionalBlock implements LightableBehavior {
   /**
    * Derived in the static block from placementKeySeed, and read by getStateForPlacement.
    */
   public static volatile long placementKey;

   public static volatile long placementKeySeed = 7898493132631251003L;

   /**
    * thinKey, fullKey and offsetKey are bit patterns turned into doubles with longBitsToDouble
    * after an XOR with a shared constant; every shape below is built from these three bounds.
    */
   public static volatile long thinKey;

   public static volatile long fullKey = -4905190545642435707L;

   public static volatile long offsetKey = -4902375795875329147L;

   // the keys have to be set before the shapes below are built
   static {
      placementKey = placementKeySeed ^ 0xfbdd43300360cb85L;
      thinKey = -4911945945083491451L;
   }

   public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
   public static final NamedEnumSet<VerticalHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
   public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
   public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
   protected static final int STATE_BITS = 3;
   /**
    * Spans from 0 to the thinKey bound on x, and from 0 to the fullKey bound on y and z.
    */
   protected static final VoxelShape EAST_AABB = Block2.createShape(
      0.0, 0.0, 0.0, Double.longBitsToDouble(TrapDoorBlock.thinKey ^ 0xfbdd43300360cb85L), Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L), Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L)
   );
   /**
    * Mirror of EAST_AABB on x: it runs from the offsetKey bound to the fullKey bound.
    */
   protected static final VoxelShape WEST_AABB = Block2.createShape(
      Double.longBitsToDouble(TrapDoorBlock.offsetKey ^ 0xfbdd43300360cb85L),
      0.0,
      0.0,
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L)
   );
   /**
    * Same pattern as EAST_AABB and WEST_AABB, but thin on z; NORTH_AABB is the mirror starting at
    * the offsetKey bound.
    */
   protected static final VoxelShape SOUTH_AABB = Block2.createShape(
      0.0, 0.0, 0.0, Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L), Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L), Double.longBitsToDouble(TrapDoorBlock.thinKey ^ 0xfbdd43300360cb85L)
   );
   protected static final VoxelShape NORTH_AABB = Block2.createShape(
      0.0,
      0.0,
      Double.longBitsToDouble(TrapDoorBlock.offsetKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L)
   );
   /**
    * Thin on y from 0; TOP_AABB is the mirror that starts at the offsetKey bound.
    */
   protected static final VoxelShape BOTTOM_AABB = Block2.createShape(
      0.0, 0.0, 0.0, Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L), Double.longBitsToDouble(TrapDoorBlock.thinKey ^ 0xfbdd43300360cb85L), Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L)
   );
   protected static final VoxelShape TOP_AABB = Block2.createShape(
      0.0,
      Double.longBitsToDouble(TrapDoorBlock.offsetKey ^ 0xfbdd43300360cb85L),
      0.0,
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L),
      Double.longBitsToDouble(TrapDoorBlock.fullKey ^ 0xfbdd43300360cb85L)
   );

   protected TrapDoorBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      // The default state is facing north, closed, bottom half, unpowered and dry; it must set
      // each property that createStateDefinition registers.
      this.setDefaultState(
         this.stateDefinition
            .any()
            .setValue(this.constantKey, Direction.NORTH)
            .setValue(OPEN, Boolean.valueOf(false))
            .setValue(HALF, VerticalHalf.BOTTOM)
            .setValue(POWERED, Boolean.valueOf(false))
            .setValue(WATERLOGGED, Boolean.valueOf(false))
      );
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      // When closed, the half picks TOP_AABB or BOTTOM_AABB. When open, the facing picks a
      // vertical slab, and any value outside the four listed falls back to NORTH_AABB.
      if (!state.getValue(OPEN)) {
         return state.getValue(HALF) == VerticalHalf.TOP ? TOP_AABB : BOTTOM_AABB;
      } else {
         switch (state.getValue(this.constantKey)) {
            case SOUTH:
               return SOUTH_AABB;
            case WEST:
               return WEST_AABB;
            case EAST:
               return EAST_AABB;
            case NORTH:
            default:
               return NORTH_AABB;
         }
      }
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
      // Land and air paths may pass only an open trapdoor, water paths only a waterlogged one, and
      // any other type is refused.
      switch (type) {
         case LAND:
            return state.getValue(OPEN);
         case WATER:
            return state.getValue(WATERLOGGED);
         case AIR:
            return state.getValue(OPEN);
         default:
            return false;
      }
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      // Iron trapdoors ignore hand use and return PASS, so only a neighbour signal moves them.
      if (this.material == Dimension3.IRON) {
         return InteractionResult.PASS;
      } else {
         // cycle flips OPEN. The sound and game event read OPEN from the toggled state, so they
         // report the new position.
         CachedBlockState toggled = state.cycle(OPEN);
         level.setBlock(pos, toggled, 2);
         if (toggled.getValue(WATERLOGGED)) {
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
         }

         this.playToggleSound(player, level, pos, toggled.getValue(OPEN));
         return InteractionResult.fromSuccess(level.isClientSide);
      }
   }

   protected void playToggleSound(@Nullable PlayerEntity player, Level level, BlockPos pos, boolean open) {
      if (open) {
         // Iron and other materials use different level event ids for opening and for closing; the
         // game event is sent for both.
         int eventId = this.material == Dimension3.IRON ? 1037 : 1007;
         level.levelEvent(player, eventId, pos, 0);
      } else {
         int eventId = this.material == Dimension3.IRON ? 1036 : 1013;
         level.levelEvent(player, eventId, pos, 0);
      }

      level.gameEvent(player, open ? GameEvent.BLOCK_OPEN : GameEvent.BLOCK_CLOSE, pos);
   }

   @Override
   public void onRemove(CachedBlockState state, Level level, BlockPos pos, Block2 neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
      // Only the server side reacts, and only when the neighbour signal differs from the stored
      // POWERED. A repeated update at the same power level does nothing.
      if (!level.isClientSide) {
         boolean powered = level.hasNeighborSignal(pos);
         if (powered != state.getValue(POWERED)) {
            // OPEN changes, with a sound, only if it does not already match the power. Example: a
            // trapdoor opened by hand and then powered stays open silently but is marked powered;
            // when the signal goes, it closes with a sound.
            if (state.getValue(OPEN) != powered) {
               state = state.setValue(OPEN, Boolean.valueOf(powered));
               this.playToggleSound(null, level, pos, powered);
            }

            level.setBlock(pos, state.setValue(POWERED, Boolean.valueOf(powered)), 2);
            if (state.getValue(WATERLOGGED)) {
               level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
            }
         }
      }

   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      CachedBlockState defaultState = this.defaultBlockState();
      FluidState fluidState = context.getLevel().getFluidState(context.getBlockPos());
      Direction face = context.getFacing();
      CachedBlockState placed;
      // A click on a block's side, when not replacing, faces the trapdoor toward the clicked face.
      // The half is TOP when the hit point lies above the placementKey-derived height within the
      // block. Otherwise the facing is the opposite of getFacingOrNorth, and a click on the top
      // face gives the bottom half while any other face gives the top half.
      if (!context.replacingClickedOnBlock() && face.getAxis().isHorizontal()) {
         placed = defaultState.setValue(this.constantKey, face)
            .setValue(HALF, context.getClickLocation().y - context.getBlockPos().getY() > Double.longBitsToDouble(TrapDoorBlock.placementKey ^ 0xa9a05697f439d3beL) ? VerticalHalf.TOP : VerticalHalf.BOTTOM);
      } else {
         placed = defaultState.setValue(this.constantKey, context.getFacingOrNorth().getOpposite())
            .setValue(HALF, face == Direction.UP ? VerticalHalf.BOTTOM : VerticalHalf.TOP);
      }

      // A trapdoor placed next to a signal starts open and powered, so the next signal change is
      // measured against that state.
      if (context.getLevel().hasNeighborSignal(context.getBlockPos())) {
         placed = placed.setValue(OPEN, Boolean.valueOf(true)).setValue(POWERED, Boolean.valueOf(true));
      }

      // Waterlogged only when the fluid already at the position has type water.
      return placed.setValue(WATERLOGGED, Boolean.valueOf(fluidState.getType() == Fluids.WATER));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // Registers the same five properties that the constructor sets defaults for.
      builder.add(this.constantKey, OPEN, HALF, POWERED, WATERLOGGED);
   }

   @Override
   public FluidState getShape(CachedBlockState state) {
      // A waterlogged trapdoor reports a water source fluid state; otherwise the parent's fluid
      // state is used.
      return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getShape(state);
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      // Schedules the water's own tick on each neighbour update while waterlogged, before
      // deferring to the parent.
      if (state.getValue(WATERLOGGED)) {
         level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
      }

      return super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }
}

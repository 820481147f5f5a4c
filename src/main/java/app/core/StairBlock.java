/*
 * Defines a stair block whose geometry and links to neighbouring stairs are driven by four state
 * properties: facing, half, corner shape and a waterlogged flag. On placement, or when a
 * horizontal neighbour changes, computeShape looks at the stairs in front of and behind the block
 * and picks a straight, inner or outer corner shape. getCollisionShapeWithContext then maps half,
 * shape and facing through SHAPE_INDEX to one of 32 precombined shapes, which the static block
 * builds once. Ticks, stepping, explosions, use, attack and placement are forwarded to a wrapped
 * base block and its state. Rotation and mirroring update the facing and swap left and right
 * corner kinds where needed.
 */
package app.core;

import java.util.Random;
import java.util.stream.IntStream;

public class StairBlock extends Block2 implements LightableBehavior {
   public static final EnumOption FACING;
   public static final NamedEnumSet<VerticalHalf> HALF;
   public static final NamedEnumSet<ShapeType> SHAPE;
   public static final BooleanProperty WATERLOGGED;
   protected static final VoxelShape BASE_SHAPE_A;
   protected static final VoxelShape BASE_SHAPE_B;
   protected static final VoxelShape STRAIGHT_SHAPE_A;
   protected static final VoxelShape STRAIGHT_SHAPE_B;
   protected static final VoxelShape INNER_SHAPE_A;
   protected static final VoxelShape INNER_SHAPE_B;
   protected static final VoxelShape OUTER_SHAPE_A;
   protected static final VoxelShape OUTER_SHAPE_B;
   protected static final VoxelShape CORNER_SHAPE_A;
   protected static final VoxelShape CORNER_SHAPE_B;
   /**
    * Each array holds sixteen shapes, indexed by a 4-bit mask of which pieces are added to the
    * slab base. TOP_SHAPES serves top-half stairs and BOTTOM_SHAPES bottom-half ones.
    */
   protected static final VoxelShape[] TOP_SHAPES;
   protected static final VoxelShape[] BOTTOM_SHAPES;
   /**
    * Maps the shape ordinal * 4 plus the facing data value to a mask into TOP_SHAPES or
    * BOTTOM_SHAPES. It has 20 slots, and every entry lies between 1 and 14, so the lookup never
    * returns the bare base.
    */
   private static final int[] SHAPE_INDEX;
   /**
    * The base state's block, taken at construction. Forwarded callbacks that are invoked on a
    * block rather than on a state go here.
    */
   private final Block2 delegate;
   /**
    * The wrapped base state, used for the callbacks that are invoked on a state: attack, use,
    * onRemove and neighborChanged.
    */
   private final CachedBlockState baseState;
   /**
    * These keys are public, volatile and writable. The shape bounds read C and D only once, during
    * class initialisation, while getStateForPlacement reads A on every call. A later write
    * therefore changes placement but not the shapes already built.
    */
   public static volatile long xorKeyA;
   public static volatile long xorKeyB;
   public static volatile long xorKeyC;
   public static volatile long xorKeyD;

   static {
      // The keys are assigned first because every masked bound below reads them. A shape built
      // before these lines would read the fields' defaults instead.
      xorKeyD = 5814449375617286848L;
      xorKeyC = 5809945775989916352L;
      xorKeyB = -9152022735029664373L;
      // A is derived from B and is used only for the half threshold in getStateForPlacement.
      xorKeyA = xorKeyB ^ 0x108112e69e2902c0L;
      FACING = HorizontalDirectionalBlock.constantKey;
      HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
      SHAPE = BlockStateProperties.SHAPE_GT;
      WATERLOGGED = BlockStateProperties.WATERLOGGED;
      BASE_SHAPE_A = SlabBlock.TOP_SHAPE;
      BASE_SHAPE_B = SlabBlock.BOTTOM_SHAPE;
      // shape bounds are stored as XOR-masked double bit patterns
      STRAIGHT_SHAPE_A = createShape(0.0D, 0.0D, 0.0D, Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L));
      STRAIGHT_SHAPE_B = createShape(0.0D, 0.0D, Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L));
      CORNER_SHAPE_A = createShape(0.0D, Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), 0.0D, Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L));
      CORNER_SHAPE_B = createShape(0.0D, Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L));
      INNER_SHAPE_A = createShape(Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), 0.0D, 0.0D, Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L));
      INNER_SHAPE_B = createShape(Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), 0.0D, Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L));
      OUTER_SHAPE_A = createShape(Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), 0.0D, Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L));
      OUTER_SHAPE_B = createShape(Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyC ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L), Double.longBitsToDouble(xorKeyD ^ 0x108112e69e2902c0L));
      // Top-half pieces and bottom-half pieces are each paired with their own slab base. The
      // argument order of the four pieces fixes which mask bit adds which piece, and SHAPE_INDEX
      // relies on that order.
      TOP_SHAPES = buildShapes(BASE_SHAPE_A, STRAIGHT_SHAPE_A, INNER_SHAPE_A, STRAIGHT_SHAPE_B, INNER_SHAPE_B);
      BOTTOM_SHAPES = buildShapes(BASE_SHAPE_B, CORNER_SHAPE_A, OUTER_SHAPE_A, CORNER_SHAPE_B, OUTER_SHAPE_B);
      SHAPE_INDEX = new int[]{12, 5, 3, 10, 14, 13, 7, 11, 13, 7, 11, 14, 8, 4, 1, 2, 4, 1, 2, 8};
   }

   /**
    * Precomputes the union for every mask from 0 to 15, so a collision query is two array lookups
    * rather than repeated shape unions.
    */
   private static VoxelShape[] buildShapes(VoxelShape base, VoxelShape first, VoxelShape second, VoxelShape third, VoxelShape fourth) {
      return IntStream.range(0, 16).mapToObj((index) -> {
         return combineShapes(index, base, first, second, third, fourth);
      }).toArray((size) -> {
         return new VoxelShape[size];
      });
   }

   // each set bit of the mask adds one of the corner pieces to the base shape
   private static VoxelShape combineShapes(int mask, VoxelShape base, VoxelShape first, VoxelShape second, VoxelShape third, VoxelShape fourth) {
      // Bit 1 adds first, bit 2 second, bit 4 third and bit 8 fourth. For example, mask 5 (1|4)
      // yields base ∪ first ∪ third, and mask 0 returns base unchanged.
      VoxelShape shape = base;
      if ((mask & 1) != 0) {
         shape = VoxelShapes.or(base, first);
      }

      if ((mask & 2) != 0) {
         shape = VoxelShapes.or(shape, second);
      }

      if ((mask & 4) != 0) {
         shape = VoxelShapes.or(shape, third);
      }

      if ((mask & 8) != 0) {
         shape = VoxelShapes.or(shape, fourth);
      }

      return shape;
   }

   protected StairBlock(CachedBlockState baseState, BlockProperties3.Properties2 properties) {
      super(properties);
      // The default state is north-facing, bottom half, straight and not waterlogged. Keep these
      // four properties in step with the ones registered in createStateDefinition.
      this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(HALF, VerticalHalf.BOTTOM).setValue(SHAPE, ShapeType.STRAIGHT).setValue(WATERLOGGED, false));
      // Both the base state and its block are kept, because some forwarded callbacks are made on
      // the block and others on the state.
      this.delegate = baseState.getBlock();
      this.baseState = baseState;
   }

   @Override
   public boolean isSignalSource(CachedBlockState state) {
      return true;
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      // Example: shape ordinal 1 with facing data value 2 gives index 6. SHAPE_INDEX[6] is 7, so
      // mask 7 picks the base plus the first three pieces from the array for this half.
      return (state.getValue(HALF) == VerticalHalf.TOP ? TOP_SHAPES : BOTTOM_SHAPES)[SHAPE_INDEX[this.shapeIndex(state)]];
   }

   private int shapeIndex(CachedBlockState state) {
      // The result must stay below 20, the length of SHAPE_INDEX. This holds for at most five
      // shape values and facing data values from 0 to 3.
      return state.getValue(SHAPE).ordinal() * 4 + state.getValue(FACING).get2DDataValue();
   }

   @Override
   public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      this.delegate.randomTick(state, level, pos, random);
   }

   @Override
   public void attack(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player) {
      // Forwarded on the base state rather than on this stair's state, so the base block's attack
      // logic sees its own state.
      this.baseState.attack(level, pos, player);
   }

   @Override
   public void onRemoved(WorldAccess world, BlockPos pos, CachedBlockState state) {
      this.delegate.onRemoved(world, pos, state);
   }

   @Override
   public float getSpeedFactor() {
      return this.delegate.getSpeedFactor();
   }

   @Override
   public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
      // Runs only when the block at pos changed kind, not when the same stair merely changes
      // state. The base state first gets an onRemove toward air, and then the base block's onPlace
      // runs with the base state and isMoving forced to false.
      if (!state.isBlock(oldState.getBlock())) {
         this.baseState.onRemove(level, pos, Blocks.air, pos, false);
         this.delegate.onPlace(this.baseState, level, pos, oldState, false);
      }

   }

   @Override
   public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean isMoving) {
      // Forwarded only when the neighbour's block differs from this stair's block, passing on the
      // caller's isMoving.
      if (!state.isBlock(newState.getBlock())) {
         this.baseState.neighborChanged(level, pos, newState, isMoving);
      }

   }

   @Override
   public void stepOn(Level level, BlockPos pos, CachedBlockState state, Entity2 entity) {
      this.delegate.stepOn(level, pos, state, entity);
   }

   @Override
   public boolean isEnabled(CachedBlockState state) {
      return this.delegate.isEnabled(state);
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // ServerLevel overload, forwarded to the base block in the same way as the Level overload.
      this.delegate.randomTick(state, level, pos, random);
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      this.delegate.tick(state, level, pos, random);
   }

   @Override
   public InteractionResult use(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      return this.baseState.use(level, player, hand, hit);
   }

   @Override
   public void wasExploded(Level level, BlockPos pos, Explosion explosion) {
      this.delegate.wasExploded(level, pos, explosion);
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      Direction face = context.getFacing();
      BlockPos pos = context.getBlockPos();
      FluidState fluidState = context.getLevel().getAltStateAt(pos);
      // The half is chosen from the clicked face. DOWN gives TOP and UP gives BOTTOM. A side face
      // gives TOP only when the click's height within the block exceeds the threshold masked from
      // xorKeyA. The stair is waterlogged when the fluid at pos is water.
      CachedBlockState state = (CachedBlockState)((CachedBlockState)((CachedBlockState)this.defaultBlockState().setValue(FACING, context.getFacingOrNorth())).setValue(HALF, face != Direction.DOWN && (face == Direction.UP || !(context.getClickLocation().y - (double)pos.getY() > Double.longBitsToDouble(xorKeyA ^ 0xAF9C6929406B074BL))) ? VerticalHalf.BOTTOM : VerticalHalf.TOP)).setValue(WATERLOGGED, fluidState.getBlock() == Fluids.WATER);
      // The shape is set last because computeShape reads FACING and HALF from this state, so both
      // must already hold the placed values.
      return state.setValue(SHAPE, computeShape(state, context.getLevel(), pos));
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      if (state.getValue(WATERLOGGED)) {
         // A waterlogged stair schedules a water tick on every neighbour update, whether or not
         // the shape changes.
         world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
      }

      // Only a horizontal neighbour can change the corner shape, so for up or down super decides.
      // The shape is recomputed from the world, not from neighborState.
      return direction.getAxis().isHorizontal() ? state.setValue(SHAPE, computeShape(state, world, pos)) : super.updateShape(state, direction, neighborState, world, pos, neighborPos);
   }

   /**
    * The stair in front is checked before the one behind, so when both could form a corner the
    * outer corner wins. Example: facing NORTH, the front stair is a same-half stair facing WEST
    * (north's counter-clockwise side), and the block to the EAST is not a north-facing same-half
    * stair. The result is OUTER_LEFT.
    */
   private static ShapeType computeShape(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      Direction facing = state.getValue(FACING);
      CachedBlockState front = world.getStateAt(pos.relative(facing));
      if (isStairs(front) && state.getValue(HALF) == front.getValue(HALF)) {
         Direction frontFacing = front.getValue(FACING);
         // The perpendicular-axis test rules out a front stair that continues this one or faces
         // it. isDifferentStairs then refuses the corner when the side block is an identical
         // stair, since this stair would then be part of a straight run.
         if (frontFacing.getAxis() != state.getValue(FACING).getAxis() && isDifferentStairs(state, world, pos, frontFacing.getOpposite())) {
            if (frontFacing == facing.getCounterClockWise()) {
               return ShapeType.OUTER_LEFT;
            }

            return ShapeType.OUTER_RIGHT;
         }
      }

      CachedBlockState back = world.getStateAt(pos.relative(facing.getOpposite()));
      if (isStairs(back) && state.getValue(HALF) == back.getValue(HALF)) {
         Direction backFacing = back.getValue(FACING);
         // For the stair behind, the side checked is backFacing itself, not its opposite as for
         // the front.
         if (backFacing.getAxis() != state.getValue(FACING).getAxis() && isDifferentStairs(state, world, pos, backFacing)) {
            if (backFacing == facing.getCounterClockWise()) {
               return ShapeType.INNER_LEFT;
            }

            return ShapeType.INNER_RIGHT;
         }
      }

      return ShapeType.STRAIGHT;
   }

   private static boolean isDifferentStairs(CachedBlockState state, WalkPlanner world, BlockPos pos, Direction direction) {
      CachedBlockState other = world.getStateAt(pos.relative(direction));
      // True when the block in that direction is not a stair, or is a stair with a different
      // facing or half.
      return !isStairs(other) || other.getValue(FACING) != state.getValue(FACING) || other.getValue(HALF) != state.getValue(HALF);
   }

   public static boolean isStairs(CachedBlockState state) {
      // Uses instanceof, so a subclass of StairBlock also counts as stairs for connecting.
      return state.getBlock() instanceof StairBlock;
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      // Only facing turns. The corner shape is kept, because rotation does not swap left and
      // right.
      return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      Direction facing = state.getValue(FACING);
      ShapeType shape = state.getValue(SHAPE);
      // Both handled cases reverse the facing with a 180-degree rotation. LEFT_RIGHT with a Z-axis
      // facing also swaps every left and right corner kind. FRONT_BACK with an X-axis facing keeps
      // inner kinds and swaps only the outer ones.
      switch(mirror) {
      case LEFT_RIGHT:
         if (facing.getAxis() == Direction.Axis.Z) {
            switch(shape) {
            case INNER_LEFT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.INNER_RIGHT);
            case INNER_RIGHT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.INNER_LEFT);
            case OUTER_LEFT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.OUTER_RIGHT);
            case OUTER_RIGHT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.OUTER_LEFT);
            default:
               return state.rotate(Rotation.CLOCKWISE_180);
            }
         }
         break;
      case FRONT_BACK:
         if (facing.getAxis() == Direction.Axis.X) {
            switch(shape) {
            case INNER_LEFT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.INNER_LEFT);
            case INNER_RIGHT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.INNER_RIGHT);
            case OUTER_LEFT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.OUTER_RIGHT);
            case OUTER_RIGHT:
               return state.rotate(Rotation.CLOCKWISE_180).setValue(SHAPE, ShapeType.OUTER_LEFT);
            case STRAIGHT:
               return state.rotate(Rotation.CLOCKWISE_180);
            }
         }
      }

      // Reached for LEFT_RIGHT with an X-axis facing, for FRONT_BACK with a Z-axis facing, and for
      // any other mirror value.
      return super.mirror(state, mirror);
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(FACING, HALF, SHAPE, WATERLOGGED);
   }

   @Override
   public FluidState getShape(CachedBlockState state) {
      // A waterlogged stair reports water's source fluid state. Otherwise it reports whatever
      // super gives.
      return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getShape(state);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      // Answers false for every environment type, whatever the state or position.
      return false;
   }

}

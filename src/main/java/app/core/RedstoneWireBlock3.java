/*
 * Wire block whose state records which horizontal neighbours it joins and whether an entity stands
 * in it, and which passes changes along straight runs of itself to RedstoneWireBlock5 connector
 * blocks. An entity entering calls updatePower, which sets POWERED from the entities inside, tells
 * the connectors at the ends of the run, and schedules a re-check every 10 ticks while anything
 * stays inside. Placement and neighbour changes send the same connector update through
 * updateWireNeighbors. The NORTH to WEST flags are set on placement, refreshed by updateShape, and
 * remapped by rotate and mirror.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RedstoneWireBlock3 extends Block2 {
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	public static final BooleanProperty ENABLED = BlockStateProperties.ATTACHED;
	public static final BooleanProperty POWER = BlockStateProperties.DISARMED;
	public static final BooleanProperty NORTH = MultifaceBlock.north;
	public static final BooleanProperty EAST = MultifaceBlock.east;
	public static final BooleanProperty SOUTH = MultifaceBlock.south;
	public static final BooleanProperty WEST = MultifaceBlock.west;
	private static final Map<Direction, BooleanProperty> DIRECTION_PROPERTIES;
	protected static final VoxelShape UP_SHAPE;
	protected static final VoxelShape DOT_SHAPE;
	private static final int TICK_DELAY = 10;
	/**
	 * Block type that ends a wire run; canConnectTo and updateWireNeighbors only act on it when
	 * its facing points back at the wire.
	 */
	private final RedstoneWireBlock5 connector;
	public static volatile long SHAPE_SCALE_A;
	public static volatile long SHAPE_SCALE_B;
	public static volatile long SHAPE_SCALE_C;

	public RedstoneWireBlock3(RedstoneWireBlock5 connector, Properties2 pros) {
		super(pros);
		this.setDefaultState(this.stateDefinition.any().setValue(POWERED, Boolean.valueOf(false)).setValue(ENABLED, Boolean.valueOf(false)).setValue(POWER, Boolean.valueOf(false)).setValue(NORTH, Boolean.valueOf(false)).setValue(EAST, Boolean.valueOf(false)).setValue(SOUTH, Boolean.valueOf(false)).setValue(WEST, Boolean.valueOf(false)));
		this.connector = connector;
	}

	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
		// ENABLED selects the shape: UP_SHAPE starts at height 1.0 and DOT_SHAPE at 0.0, with the
		// remaining extents read from the masked constants below.
		return state.getValue(ENABLED) ? UP_SHAPE : DOT_SHAPE;
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity context) {
		WalkPlanner level = context.getLevel();
		BlockPos pos = context.getBlockPos();
		// Each flag is true when the neighbour on that side is this same wire block, or a
		// connector facing back toward this position.
		return this.defaultBlockState().setValue(NORTH, this.canConnectTo(level.getStateAt(pos.north()), Direction.NORTH)).setValue(EAST, this.canConnectTo(level.getStateAt(pos.east()), Direction.EAST)).setValue(SOUTH, this.canConnectTo(level.getStateAt(pos.south()), Direction.SOUTH)).setValue(WEST, this.canConnectTo(level.getStateAt(pos.west()), Direction.WEST));
	}

	@Override
	public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
		// Only the changed side's flag is recomputed, looked up through DIRECTION_PROPERTIES;
		// vertical changes go to the superclass.
		return direction.getAxis().isHorizontal() ? state.setValue((StateProperty) DIRECTION_PROPERTIES.get(direction), this.canConnectTo(neighborState, direction)) : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
	}

	@Override
	public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean moved) {
		// A state change of the same block does not count as a new placement, so only a newly
		// placed wire notifies the connectors.
		if (!oldState.isBlock(state.getBlock())) {
			this.updateWireNeighbors(level, pos, state);
		}

	}

	@Override
	public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean moved) {
		if (!moved && !state.isBlock(newState.getBlock())) {
			// Runs only when the block is replaced by a different block and not moved; the
			// connectors get the old state with POWERED forced to true.
			this.updateWireNeighbors(level, pos, state.setValue(POWERED, Boolean.valueOf(true)));
		}

	}

	@Override
	public void playerWillDestroy(Level level, BlockPos pos, CachedBlockState state, PlayerEntity player) {
		// Server side only, and only with shears in the main hand: POWER is set before the
		// superclass handles destruction, and a SHEAR game event is emitted.
		if (!level.isClientSide && !player.getMainHandItem().isEmpty() && player.getMainHandItem().is(Items.shears)) {
			level.setBlock(pos, state.setValue(POWER, Boolean.valueOf(true)), 4);
			level.gameEvent(player, GameEvent.SHEAR, pos);
		}

		super.playerWillDestroy(level, pos, state, player);
	}

	/**
	 * Walks south and then west from pos for up to 41 blocks, stopping in each direction at the
	 * first block that is not this wire. A connector found there gets updatePowerState with its
	 * distance only if it faces back along the run. For example, a connector 3 blocks south facing
	 * north receives distance 3, while one facing east ends the walk without an update.
	 */
	private void updateWireNeighbors(Level level, BlockPos pos, CachedBlockState state) {
		for (Direction direction : new Direction[]{Direction.SOUTH, Direction.WEST}) {
			for(int distance = 1; distance < 42; ++distance) {
				BlockPos otherPos = pos.relative(direction, distance);
				CachedBlockState otherState = level.getBlockState(otherPos);
				if (otherState.isBlock(this.connector)) {
					if (otherState.getValue(RedstoneWireBlock5.facing) == direction.getOpposite()) {
						this.connector.updatePowerState(level, otherPos, otherState, false, true, distance, state);
					}
					break;
				}

				if (!otherState.isBlock(this)) {
					break;
				}
			}
		}
	}

	@Override
	public void entityInside(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
		// Only an unpowered wire reacts to entities here; once powered, the scheduled tick does
		// the re-checking.
		if (!level.isClientSide && !state.getValue(POWERED)) {
			this.updatePower(level, pos);
		}
	}

	@Override
	public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
		// The state is read again from the level rather than using the argument, so a tick
		// scheduled before the wire lost POWERED does nothing.
		if (level.getBlockState(pos).getValue(POWERED)) {
			this.updatePower(level, pos);
		}
	}

	private void updatePower(Level level, BlockPos pos) {
		CachedBlockState state = level.getBlockState(pos);
		boolean wasPowered = state.getValue(RedstoneWireBlock3.POWERED);
		boolean powered = false;
		// Entities are searched in the current shape's bounding box moved to pos, so the test area
		// follows the ENABLED shape.
		List list = level.getEntities(null, state.getShape(level, pos).getBoundingBox().move(pos));
		if (!list.isEmpty()) {
			Iterator iterator = list.iterator();
			// Any entity inside that does not ignore block triggers powers the wire.
			while (iterator.hasNext()) {
				if (!((Entity2) iterator.next()).isIgnoringBlockTriggers()) {
					powered = true;
					break;
				}
			}
		}

		// The level and connectors are only touched when POWERED actually flips, which avoids
		// resending the same update on every tick.
		if (powered != wasPowered) {
			CachedBlockState newState = state.setValue(RedstoneWireBlock3.POWERED, Boolean.valueOf(powered));
			level.setBlock(pos, newState, 3);
			this.updateWireNeighbors(level, pos, newState);
		}

		// Keeps scheduling itself every 10 ticks while an entity is inside, so the wire can turn
		// off once the last one leaves.
		if (powered) {
			level.scheduleTick(new BlockPos(pos), this, 10);
		}
	}

	public boolean canConnectTo(CachedBlockState state, Direction direction) {
		if (state.isBlock(this.connector)) {
			return state.getValue(RedstoneWireBlock5.facing) == direction.getOpposite();
		} else {
			return state.isBlock(this);
		}
	}

	@Override
	public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
		// CLOCKWISE_90 moves each flag one side clockwise: a wire joined only to the west becomes
		// joined only to the north; COUNTERCLOCKWISE_90 does the reverse and CLOCKWISE_180 swaps
		// opposite sides.
		switch (rotation) {
			case CLOCKWISE_180:
				return state.setValue(NORTH, state.getValue(SOUTH)).setValue(EAST, state.getValue(WEST)).setValue(SOUTH, state.getValue(NORTH)).setValue(WEST, state.getValue(EAST));
			case COUNTERCLOCKWISE_90:
				return state.setValue(NORTH, state.getValue(EAST)).setValue(EAST, state.getValue(SOUTH)).setValue(SOUTH, state.getValue(WEST)).setValue(WEST, state.getValue(NORTH));
			case CLOCKWISE_90:
				return state.setValue(NORTH, state.getValue(WEST)).setValue(EAST, state.getValue(NORTH)).setValue(SOUTH, state.getValue(EAST)).setValue(WEST, state.getValue(SOUTH));
			default:
				return state;
		}
	}

	@Override
	public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
		switch (mirror) {
			case LEFT_RIGHT:
				// LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west; any other
				// mirror goes to the superclass.
				return state.setValue(NORTH, state.getValue(SOUTH)).setValue(SOUTH, state.getValue(NORTH));
			case FRONT_BACK:
				return state.setValue(EAST, state.getValue(WEST)).setValue(WEST, state.getValue(EAST));
			default:
				return super.mirror(state, mirror);
		}
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		// Every property given a value in the constructor's default state must be registered here.
		builder.add(POWERED, ENABLED, POWER, NORTH, EAST, WEST, SOUTH);
	}

	static {
		// Java runs static initializers in source order, so this block must stay above the one
		// that reads these fields.
		SHAPE_SCALE_C = -355831230493493248L;
		SHAPE_SCALE_B = -347949931145594880L;
		SHAPE_SCALE_A = -351327630866122752L;
	}

	// Shape extents are stored as masked double bit patterns.
	static 
	{
		DIRECTION_PROPERTIES = PaneBlock.DIRECTION_PROPERTIES;
		UP_SHAPE = Block2.createShape(0.0, 1.0, 0.0, Double.longBitsToDouble(SHAPE_SCALE_A ^0xbb2fd5619271f800L), Double.longBitsToDouble(SHAPE_SCALE_B ^0xbb2fd5619271f800L), Double.longBitsToDouble(SHAPE_SCALE_A ^0xbb2fd5619271f800L));
		DOT_SHAPE = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(SHAPE_SCALE_A ^0xbb2fd5619271f800L), Double.longBitsToDouble(SHAPE_SCALE_C ^0xbb2fd5619271f800L), Double.longBitsToDouble(SHAPE_SCALE_A ^0xbb2fd5619271f800L));
	}
}

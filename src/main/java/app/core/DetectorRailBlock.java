/*
 * Detector rail that gives off redstone power while any minecart is inside a box just within its
 * block. A cart touching an unpowered rail calls updatePowered through entityInside. Once the rail
 * is powered, a tick is scheduled every 20 ticks, and each tick calls updatePowered again until no
 * cart is found, which clears POWERED. Each update notifies connected rails, the neighbours and
 * the block beneath, and refreshes comparator output, which getAnalogOutputSignal takes from a
 * cart's command block or container. rotate and mirror remap the SHAPE value.
 */
package app.core;

import app.core.StateDefinition.StateBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

public class DetectorRailBlock extends RailBlock {
	public static final NamedEnumSet<RailShape> SHAPE;
	public static final BooleanProperty POWERED;
	private static final int TICK_DELAY = 20;
	/**
	 * Set in the static block from seedKey and combined again in getSearchBox to produce the box
	 * inset; it is a volatile static shared by every instance.
	 */
	public static volatile long boxKey;
	public static volatile long seedKey = -2239491821699535996L;

	public DetectorRailBlock(final Properties2 properties) {
		super(true, properties);
		// The default state sets all three properties registered in createStateDefinition:
		// unpowered, straight north-south and not waterlogged.
		this.setDefaultState(this.stateDefinition.any().setValue(DetectorRailBlock.POWERED, false).setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_SOUTH).setValue(DetectorRailBlock.WATERLOGGED, false));
	}

	@Override
	public boolean isSignalSource(final CachedBlockState state) {
		// Always reporting a signal source lets redstone queries reach getSignal even while the
		// rail is unpowered.
		return true;
	}

	@Override
	public void entityInside(final CachedBlockState state, final Level world, final BlockPos pos, final Entity2 entity) {
		// Only unpowered rails react to contact here; a powered rail is rechecked by its scheduled
		// tick instead, and client worlds never change power.
		if (!world.isClientSide && !state.getValue(DetectorRailBlock.POWERED)) {
			this.updatePowered(world, pos, state);
		}
	}

	@Override
	public void tick(final CachedBlockState state, final ServerLevel world, final BlockPos pos, final Random random) {
		// Scheduled ticks act only while powered; this is where power is dropped once the last
		// cart has left the box.
		if (state.getValue(DetectorRailBlock.POWERED)) {
			this.updatePowered(world, pos, state);
		}
	}

	@Override
	public int getSignal(final CachedBlockState state, final WalkPlanner iblockreader, final BlockPos pos, final Direction direction) {
		// Weak power is full strength 15 toward every direction while powered, and 0 otherwise.
		return state.getValue(DetectorRailBlock.POWERED) ? 15 : 0;
	}

	@Override
	public int getDirectSignal(final CachedBlockState state, final WalkPlanner iblockreader, final BlockPos pos, final Direction direction) {
		// Strong power is given only when queried with direction UP, which feeds the block beneath
		// the rail; every other direction gets 0.
		return !state.getValue(DetectorRailBlock.POWERED) ? 0 : ((direction == Direction.UP) ? 15 : 0);
	}

	private void updatePowered(final Level world, final BlockPos pos, final CachedBlockState state) {
		// An unsupported rail skips the whole update, including the comparator refresh at the end.
		if (this.isRailSupported(state, world, pos)) {
			final boolean power = state.getValue(DetectorRailBlock.POWERED);
			boolean poweredNew = false;
			// Any minecart type counts, since the predicate accepts every entity.
			poweredNew = !this.findEntities(world, pos, AbstractMinecart.class, (java.util.function.Predicate<Entity2>) ((entity) -> true)).isEmpty();
			// The block is written only on a real change. Example: power is false and a cart is
			// present, so POWERED becomes true, neighbours are notified, and the 20-tick recheck
			// is scheduled below.
			if (poweredNew && !power) {
				final CachedBlockState newState = state.setValue(DetectorRailBlock.POWERED, true);
				// Flags 3 request both a neighbour block update and a client update.
				world.setBlock(pos, newState, 3);
				this.notifyNeighbors(world, pos, newState, true);
				world.updateNeighborsAt(pos, this);
				// The block underneath is updated separately because it receives the strong signal
				// from getDirectSignal.
				world.updateNeighborsAt(pos.below(), this);
				world.sendBlockUpdated(pos, state, newState);
			}
			// Mirror case: power is true and no cart is found, so POWERED is cleared and the same
			// neighbours are told; no new tick is scheduled, so the recheck cycle stops here.
			if (!poweredNew && power) {
				final CachedBlockState newState = state.setValue(DetectorRailBlock.POWERED, false);
				world.setBlock(pos, newState, 3);
				this.notifyNeighbors(world, pos, newState, false);
				world.updateNeighborsAt(pos, this);
				world.updateNeighborsAt(pos.below(), this);
				world.sendBlockUpdated(pos, state, newState);
			}
			// While a cart stays on the rail the tick chain continues, even when POWERED was
			// already true.
			if (poweredNew) {
				world.scheduleTick(pos, this, 20);
			}
			// This runs on every supported call, even when POWERED did not change, so comparators
			// beside the rail or behind a block next to it re-read its output.
			world.updateNeighbourForOutputSignal(pos, this);
		}
	}

	protected void notifyNeighbors(final Level world, final BlockPos pos, final CachedBlockState state, final boolean power) {
		// Sends neighborChanged to each position the current rail shape connects to, so those
		// connected blocks re-evaluate their own state.
		final RailState railshape = new RailState(world, pos, state);
		for (final BlockPos connection : railshape.getConnections()) {
			final CachedBlockState connectionState = world.getBlockState(connection);
			connectionState.neighborChanged(world, connection, connectionState.getBlock(), pos, false);
		}
	}

	@Override
	public void neighborChanged(final CachedBlockState state, final Level world, final BlockPos pos, final CachedBlockState blockIn, final boolean isMoving) {
		// Updates coming from a block of this same type are ignored; any other update recomputes
		// the shape with updateRailShape and passes that new state to updatePowered.
		if (!blockIn.isBlock(state.getBlock())) {
			this.updatePowered(world, pos, this.updateRailShape(state, world, pos, isMoving));
		}
	}

	@Override
	public StateProperty<RailShape> getProperty() {
		return DetectorRailBlock.SHAPE;
	}

	@Override
	public boolean propagatesSkylightDown(final CachedBlockState state) {
		return true;
	}

	@Override
	public int getAnalogOutputSignal(final CachedBlockState state, final Level world, final BlockPos pos) {
		// Output is 0 while unpowered. When powered, a command-block minecart comes first and
		// gives its success count; otherwise the first cart matching CONTAINER_ENTITY gives its
		// container-based signal; with neither, the result is 0.
		if (state.getValue(DetectorRailBlock.POWERED)) {
			final List<MinecartCommandBlock> abstractminecartentity = this.findEntities(world, pos, MinecartCommandBlock.class, (java.util.function.Predicate<Entity2>) (entity -> true));
			if (!abstractminecartentity.isEmpty()) {
				return abstractminecartentity.get(0).getCommandBlock().getSuccessCount();
			}
			final List<AbstractMinecart> abstractminecartentity2 = this.findEntities(world, pos, AbstractMinecart.class, EntitySelector.CONTAINER_ENTITY);
			if (!abstractminecartentity2.isEmpty()) {
				return AbstractContainerMenu.getRedstoneSignalFromContainer((Container) abstractminecartentity2.get(0));
			}
		}
		return 0;
	}

	private <T extends AbstractMinecart> List<T> findEntities(final Level world, final BlockPos pos, final Class<T> type, final Predicate<Entity2> predicate) {
		// The entity predicate is cast to the element type, and the area searched comes from
		// getSearchBox.
		return world.getEntitiesOfClass(type, this.getSearchBox(pos), (java.util.function.Predicate<? super T>) predicate);
	}

	private AxisAlignedBox getSearchBox(final BlockPos pos) {
		Double.longBitsToDouble(DetectorRailBlock.boxKey ^ 0x61BE24C2BD293121L);
		// With d as the inset taken from boxKey, the box spans x+d to x+1-d, y to y+1-d and z+d to
		// z+1-d, so it is pulled in on four sides and the top but sits flush with the block floor.
		return new AxisAlignedBox(pos.getX() + Double.longBitsToDouble(DetectorRailBlock.boxKey ^ 0x61BE24C2BD293121L), (double) pos.getY(), pos.getZ() + Double.longBitsToDouble(DetectorRailBlock.boxKey ^ 0x61BE24C2BD293121L), pos.getX() + 1 - Double.longBitsToDouble(DetectorRailBlock.boxKey ^ 0x61BE24C2BD293121L), pos.getY() + 1 - Double.longBitsToDouble(DetectorRailBlock.boxKey ^ 0x61BE24C2BD293121L), pos.getZ() + 1 - Double.longBitsToDouble(DetectorRailBlock.boxKey ^ 0x61BE24C2BD293121L));
	}

	@Override
	public CachedBlockState rotate(final CachedBlockState state, final Rotation rot) {
		// CLOCKWISE_180 handles each listed shape and returns, leaving straight shapes unchanged;
		// for example NORTH_WEST becomes SOUTH_EAST. A rotation with no case skips the switch and
		// returns the state as given.
		switch (rot) {
		case CLOCKWISE_180: {
			switch (state.getValue(DetectorRailBlock.SHAPE)) {
			case ASCENDING_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_WEST);
			}
			case ASCENDING_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_EAST);
			}
			case ASCENDING_NORTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_SOUTH);
			}
			case ASCENDING_SOUTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_NORTH);
			}
			case SOUTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_WEST);
			}
			case SOUTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_EAST);
			}
			case NORTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_EAST);
			}
			case NORTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_WEST);
			}
			case NORTH_SOUTH:
			case EAST_WEST: {
				return state;
			}
			}
			// unmatched shapes fall through to the counterclockwise rotation
		}
		case COUNTERCLOCKWISE_90: {
			// A quarter turn left: for example ASCENDING_EAST becomes ASCENDING_NORTH, and the two
			// straight shapes swap axes.
			switch (state.getValue(DetectorRailBlock.SHAPE)) {
			case ASCENDING_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_NORTH);
			}
			case ASCENDING_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_SOUTH);
			}
			case ASCENDING_NORTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_WEST);
			}
			case ASCENDING_SOUTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_EAST);
			}
			case SOUTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_EAST);
			}
			case SOUTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_EAST);
			}
			case NORTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_WEST);
			}
			case NORTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_WEST);
			}
			case NORTH_SOUTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.EAST_WEST);
			}
			case EAST_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_SOUTH);
			}
			}
			// unmatched shapes fall through to the clockwise rotation
		}
		case CLOCKWISE_90: {
			switch (state.getValue(DetectorRailBlock.SHAPE)) {
			case ASCENDING_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_SOUTH);
			}
			case ASCENDING_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_NORTH);
			}
			case ASCENDING_NORTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_EAST);
			}
			case ASCENDING_SOUTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_WEST);
			}
			case SOUTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_WEST);
			}
			case SOUTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_WEST);
			}
			case NORTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_EAST);
			}
			case NORTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_EAST);
			}
			case NORTH_SOUTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.EAST_WEST);
			}
			case EAST_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_SOUTH);
			}
			}
			// The break ends the chain, so a shape not matched here reaches the final return
			// unchanged.
			break;
		}
		}
		return state;
	}

	@Override
	public CachedBlockState mirror(final CachedBlockState state, final Mirror mirrorIn) {
		final RailShape railshape = state.getValue(DetectorRailBlock.SHAPE);
		// LEFT_RIGHT swaps north and south, and FRONT_BACK swaps east and west; shapes a mirror
		// leaves alone, and any other mirror value, go to the superclass.
		switch (mirrorIn) {
		case LEFT_RIGHT: {
			switch (railshape) {
			case ASCENDING_NORTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_SOUTH);
			}
			case ASCENDING_SOUTH: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_NORTH);
			}
			case SOUTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_EAST);
			}
			case SOUTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_WEST);
			}
			case NORTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_WEST);
			}
			case NORTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_EAST);
			}
			default: {
				return super.mirror(state, mirrorIn);
			}
			}
		}
		case FRONT_BACK: {
			switch (railshape) {
			case ASCENDING_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_WEST);
			}
			case ASCENDING_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.ASCENDING_EAST);
			}
			case SOUTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_WEST);
			}
			case SOUTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.SOUTH_EAST);
			}
			case NORTH_WEST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_EAST);
			}
			case NORTH_EAST: {
				return state.setValue(DetectorRailBlock.SHAPE, RailShape.NORTH_WEST);
			}
			default: {
				return super.mirror(state, mirrorIn);
			}
			}
		}
		default: {
			return super.mirror(state, mirrorIn);
		}
		}
	}

	@Override
	protected void createStateDefinition(final StateBuilder<Block2, CachedBlockState> builder) {
		builder.add(DetectorRailBlock.SHAPE, DetectorRailBlock.POWERED, DetectorRailBlock.WATERLOGGED);
	}

	static {
		// Static initialisers run in textual order, so seedKey already holds its declared value
		// when boxKey is derived here, before getSearchBox can use it.
		boxKey = seedKey ^ 0xBE9C07569684433FL;
		SHAPE = BlockStateProperties.STRAIGHT_SHAPE;
		POWERED = BlockStateProperties.POWERED;
	}
}

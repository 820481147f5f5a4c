/*
 * Models a connecting block with six boolean faces, one per direction. Each face is true when the
 * neighbour there is the same block or a chorus flower, and end stone also counts below. Placement
 * computes all six faces at once, and each neighbour update recomputes only the face toward it.
 * When survival fails, updateShape schedules a tick whose handler rechecks survival and destroys
 * the block. The block survives on itself or end stone, or beside a same-block neighbour that
 * itself rests on either, unless both above and below are occupied.
 */
package app.core;

import java.util.Random;

public class WireBlock2 extends MultifaceBlock {
	public static volatile long hardness2 = -2408549669064424349L;

	protected WireBlock2(BlockProperties3.Properties2 holder) {
		// The parent's float is rebuilt from hardness2 through XOR and bit reinterpretation on
		// every construction.
		super(Float.intBitsToFloat((int) (hardness2 ^ 0xde931cd67927c463L)), holder);
		// Every face starts false, so a state made without a placement context is unconnected.
		this.setDefaultState(stateDefinition.any().setValue(north, false).setValue(east, false).setValue(south, false).setValue(west, false).setValue(up, false).setValue(down, false));
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
		return this.getStateFor(blockPlaceContext.getLevel(), blockPlaceContext.getBlockPos());
	}

	public CachedBlockState getStateFor(WalkPlanner blockGetter, BlockPos blockPos) {
		CachedBlockState belowState = blockGetter.getStateAt(blockPos.below());
		CachedBlockState aboveState = blockGetter.getStateAt(blockPos.above());
		CachedBlockState northState = blockGetter.getStateAt(blockPos.north());
		CachedBlockState eastState = blockGetter.getStateAt(blockPos.east());
		CachedBlockState southState = blockGetter.getStateAt(blockPos.south());
		CachedBlockState westState = blockGetter.getStateAt(blockPos.west());
		// For example, end stone below and a chorus flower to the north give down and north true
		// and the rest false; end stone counts only for down.
		return this.defaultBlockState().setValue(down, belowState.isBlock(this) || belowState.isBlock(Blocks.chorusFlower) || belowState.isBlock(Blocks.endStone)).setValue(up, aboveState.isBlock(this) || aboveState.isBlock(Blocks.chorusFlower)).setValue(north, northState.isBlock(this) || northState.isBlock(Blocks.chorusFlower)).setValue(east, eastState.isBlock(this) || eastState.isBlock(Blocks.chorusFlower)).setValue(south, southState.isBlock(this) || southState.isBlock(Blocks.chorusFlower)).setValue(west, westState.isBlock(this) || westState.isBlock(Blocks.chorusFlower));
	}

	@Override
	public CachedBlockState updateShape(CachedBlockState blockState, Direction direction, CachedBlockState neighborState, WorldAccess levelAccessor, BlockPos blockPos, BlockPos neighborPos) {
		// Hands the update to the parent and defers removal to tick, which rechecks survival so a
		// block that is supported again in the meantime stays.
		if (!blockState.canSurvive(levelAccessor, blockPos)) {
			levelAccessor.scheduleTick(blockPos, this, 1);
			return super.updateShape(blockState, direction, neighborState, levelAccessor, blockPos, neighborPos);
		}
		// && binds tighter than ||, so end stone connects only when the changed neighbour is
		// below.
		boolean connected = neighborState.isBlock(this) || neighborState.isBlock(Blocks.chorusFlower) || direction == Direction.DOWN && neighborState.isBlock(Blocks.endStone);
		return blockState.setValue(propertyByDirection.get(direction), connected);
	}

	@Override
	public void tick(CachedBlockState blockState, ServerLevel serverLevel, BlockPos blockPos, Random random) {
		if (!blockState.canSurvive((WorldReader)serverLevel, blockPos)) {
			serverLevel.destroyBlock(blockPos, true);
		}
	}

	@Override
	public boolean canSurvive(CachedBlockState blockState, WorldReader levelReader, BlockPos blockPos) {
		CachedBlockState belowState = levelReader.getStateAt(blockPos.below());
		// When both above and below are non-air, any horizontal neighbour of the same block makes
		// survival fail outright.
		boolean isolated = !levelReader.getStateAt(blockPos.above()).isAir() && !belowState.isAir();
		for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
			BlockPos sidePos = blockPos.relative(direction);
			if (!levelReader.getStateAt(sidePos).isBlock(this)) continue;
			if (isolated) {
				return false;
			}
			CachedBlockState sideBelowState = levelReader.getStateAt(sidePos.below());
			// A same-block side neighbour supports this block only when that neighbour rests on
			// this block or end stone; otherwise the next side is tried.
			if (!sideBelowState.isBlock(this) && !sideBelowState.isBlock(Blocks.endStone)) continue;
			return true;
		}
		// With no supporting side, survival needs this block or end stone directly below.
		return belowState.isBlock(this) || belowState.isBlock(Blocks.endStone);
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
		// Registers the six face properties that the constructor, getStateFor and updateShape set.
		builder.add(north, east, south, west, up, down);
	}

	@Override
	public boolean isPathfindable(CachedBlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, EnvironmentType pathType) {
		// Reports the block as not pathfindable for every path type.
		return false;
	}
}

/*
 * Defines a block with a single horizontal facing property. Its outline comes from a per-facing
 * map of four shapes built once at class load. Placement walks the context's ordered directions,
 * skips vertical ones and picks the first whose neighbor is not pathfindable, facing away from
 * that neighbor. Rotate and mirror only change the facing.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

public class FacingShapeBlock2 extends BaseBlock {
	public static final EnumOption facing;
	/**
	 * Filled once in the static block from the shapeKey fields, so reassigning those public fields
	 * later does not change these shapes.
	 */
	private static final Map<Direction, VoxelShape> shapesByFacing;

	public static volatile long shapeKeyA;
	public static volatile long shapeKeyB;
	public static volatile long shapeKeyC;
	public static volatile long shapeKeyD = -8328228876577707090L;

	static {
		shapeKeyC = -8325977076764021842L;
		shapeKeyB = -8323725276950336594L;
		shapeKeyA = -8337236075832448082L;
		facing = HorizontalDirectionalBlock.constantKey;
		// Each coordinate is a key XORed with one shared mask and reinterpreted as double bits.
		// SOUTH and EAST each use a literal 0 for one coordinate.
		shapesByFacing = Maps.newEnumMap(
			ImmutableMap.of(
					Direction.NORTH,
					Block2.createShape(
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyB ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyD ^ 0xCC5C2FF62B6F6BAEL)
					),
					Direction.SOUTH,
					Block2.createShape(
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						0,
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyB ^ 0xCC5C2FF62B6F6BAEL)
					),
					Direction.EAST,
					Block2.createShape(
						0,
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyB ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL)
					),
					Direction.WEST,
					Block2.createShape(
						Double.longBitsToDouble(shapeKeyB ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyA ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyD ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL),
						Double.longBitsToDouble(shapeKeyC ^ 0xCC5C2FF62B6F6BAEL)
					)
			)
		);
	}

	protected FacingShapeBlock2(SkullBlock.SkullTypeKey skullTypeKey, BlockProperties3.Properties2 properties2) {
		super(skullTypeKey, properties2);
		// The default state faces north.
		this.setDefaultState(this.stateDefinition.any().setValue(facing, Direction.NORTH));
	}

	@Override
	public String getDescriptionId() {
		// The description id is the name held in this block's settings.
		return this.getSettings().getName();
	}

	@Override
	public VoxelShape getShape(CachedBlockState cachedBlockState, WalkPlanner blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
		// EnumMap.get returns null for any facing without one of the four entries.
		return shapesByFacing.get(cachedBlockState.getValue(facing));
	}

	@Override
	public CachedBlockState getStateForPlacement(OrientedEntity blockPlaceContext) {
		Direction localDirection1 = null;
		CachedBlockState localBlockState = this.defaultBlockState();
		WalkPlanner levelReader = blockPlaceContext.getLevel();
		BlockPos localBlockPos = blockPlaceContext.getBlockPos();
		Direction[] rotations = blockPlaceContext.getOrderedRotations();
		int i = rotations.length;
		for (i = 0; i < rotations.length; i++) {
			Direction localDirection2 = rotations[i];
			// Vertical directions are skipped, so the chosen facing is always horizontal.
			if (!localDirection2.getAxis().isHorizontal()) continue;
			// The block faces opposite the direction checked. For example, checking the north
			// neighbor sets the facing to south.
			localDirection1 = localDirection2.getOpposite();
			localBlockState = localBlockState.setValue(FacingShapeBlock2.facing, localDirection1);
			// Returns at the first neighbor whose state fails isPathfindableByAt. If no horizontal
			// neighbor fails, the method returns null.
			if (!levelReader.getStateAt(localBlockPos.relative(localDirection2)).isPathfindableByAt(blockPlaceContext)) return localBlockState;
		}
		return null;
	}

	@Override
	public CachedBlockState rotate(CachedBlockState cachedBlockState, Rotation rotation) {
		return cachedBlockState.setValue(facing, rotation.rotate(cachedBlockState.getValue(facing)));
	}

	@Override
	public CachedBlockState mirror(CachedBlockState cachedBlockState, Mirror mirror) {
		return cachedBlockState.withFacing(mirror.mirror(cachedBlockState.getValue(facing)));
	}

	@Override
	protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> stateBuilder) {
		// Registers facing as the only state property, which every setValue and getValue on facing
		// in this class depends on.
		stateBuilder.add(facing);
	}
}

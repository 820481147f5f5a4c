/*
 * Models a block that sits on a floor, on a ceiling or against a wall side, and stores a surface
 * kind plus a horizontal facing. Placement tries the placer's ordered directions and keeps the
 * first state whose supporting neighbour has a sturdy face toward it. canSurvive and updateShape
 * both find the support side through getAttachDirection, so the block turns to air once that one
 * neighbour stops supporting it.
 */
package app.core;

import javax.annotation.Nullable;

/**
 * A block attached to a floor, wall or ceiling, with a horizontal facing.
 */
public class AttachableBlock extends HorizontalDirectionalBlock {
    public static final NamedEnumSet<SurfaceType> FACE_PROPERTY = BlockStateProperties.FACE;

    protected AttachableBlock(BlockProperties3.Properties2 b) {
        super(b);
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader reader, BlockPos pos) {
        // The support lies opposite the attach direction; for example, a FLOOR block points UP, so
        // the block below it is checked.
        return AttachableBlock.hasSturdyNeighbor(reader, pos, AttachableBlock.getAttachDirection(state).getOpposite());
    }

    /**
     * Checks whether the block on the given side of the position has a sturdy face toward it.
     */
    public static boolean hasSturdyNeighbor(WorldReader reader, BlockPos pos, Direction face) {
        BlockPos blockpos = pos.relative(face);
        CachedBlockState expected = reader.getBlockState(blockpos);
        // The neighbour's face that touches this position points back toward it, which is why the
        // opposite of face is tested.
        return expected.isFaceSturdy(reader, blockpos, face.getOpposite());
    }

    @Nullable
    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        for (Direction dir : context.getOrderedRotations()) {
            CachedBlockState state;
            // A vertical direction picks the surface: UP gives CEILING and DOWN gives FLOOR, and
            // the facing comes from the context rather than from dir.
            if (dir.getAxis() == Direction.Axis.Y) {
                state = this.defaultBlockState()
                        .setValue(FACE_PROPERTY, dir == Direction.UP ? SurfaceType.CEILING : SurfaceType.FLOOR);
                state = state.setValue(constantKey, context.getFacingOrNorth());
            } else {
                // On a wall the block faces away from its support; for example, dir NORTH stores
                // facing SOUTH, so support is checked at the NORTH neighbour.
                state = this.defaultBlockState()
                        .setValue(FACE_PROPERTY, SurfaceType.WALL)
                        .setValue(constantKey, dir.getOpposite());
            }

            if (state.canSurvive(context.getLevel(), context.getBlockPos())) {
                return state;
            }
        }

        // Reached when none of the candidate directions has a sturdy support.
        return null;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction,
                                        CachedBlockState state2, WorldAccess reader, BlockPos pos,
                                        BlockPos pos2) {
        // Only a change from the support side triggers the survival check; updates from any other
        // side go to the superclass.
        return AttachableBlock.getAttachDirection(state).getOpposite() == direction && !state.canSurvive(reader, pos) ?
                Blocks.air.defaultBlockState() :
                super.updateShape(state, direction, state2, reader, pos, pos2);
    }

    /**
     * Get the direction in which the block points away from the block it is attached to.
     */
    protected static Direction getAttachDirection(CachedBlockState state) {
        switch (state.getValue(FACE_PROPERTY)) {
            case CEILING:
                return Direction.DOWN;
            case FLOOR:
                return Direction.UP;
            default:
                // WALL states return their stored horizontal facing.
                return state.getValue(constantKey);
        }
    }
}

/*
 * A low block that shares farmland's collision shape. It survives only while the block above is
 * non-solid or is a ConnectedSidesBlock. When that stops holding, a scheduled tick turns it into
 * dirt.
 */
package app.core;

import java.util.Random;

public class PlantBlock3 extends Block2 {
    protected static final VoxelShape SHAPE = FarmlandBlock.SHAPE;

    protected PlantBlock3(Properties2 properties) {
        super(properties);
    }

    @Override
    public boolean isSignalSource(CachedBlockState cachedBlockState) {
        // Reports itself as a signal source for every state, with no condition.
        return true;
    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity blockItemUseContext) {
        // If this block could not survive at the target position, placement yields dirt through
        // Block2.pushEntitiesUp instead of this block's default state.
        return !this.defaultBlockState().canSurvive(blockItemUseContext.getLevel(), blockItemUseContext.getBlockPos()) ? Block2.pushEntitiesUp(this.defaultBlockState(), Blocks.dirt.defaultBlockState(), blockItemUseContext.getLevel(), blockItemUseContext.getBlockPos()) : super.getStateForPlacement(blockItemUseContext);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState cachedBlockState, Direction direction, CachedBlockState cachedBlockState2, WorldAccess iWorld, BlockPos blockPos, BlockPos blockPos2) {
        // Only an update on the UP side is checked, because canSurvive reads only the block above.
        // The one-tick delay moves the conversion out of the neighbour update and into tick.
        if (direction == Direction.UP && !cachedBlockState.canSurvive(iWorld, blockPos)) {
            iWorld.scheduleTick(blockPos, this, 1);
        }

        return super.updateShape(cachedBlockState, direction, cachedBlockState2, iWorld, blockPos, blockPos2);
    }

    @Override
    public void tick(CachedBlockState cachedBlockState, ServerLevel serverWorld, BlockPos blockPos, Random random) {
        // Converts without checking again; updateShape schedules this tick only after canSurvive
        // has already failed.
        FarmlandBlock.turnToDirt(cachedBlockState, serverWorld, blockPos);
    }

    @Override
    public boolean canSurvive(CachedBlockState cachedBlockState, WorldReader iBlockReader, BlockPos blockPos) {
        // True when the block above is not solid, or is a ConnectedSidesBlock even though solid.
        CachedBlockState blockState = iBlockReader.getStateAt(blockPos.above());
        return !blockState.getMaterial().isSolid() || blockState.getBlock() instanceof ConnectedSidesBlock;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState cachedBlockState, WalkPlanner iBlockReader, BlockPos blockPos, CollisionContext iSelectionContext) {
        return SHAPE;
    }

    @Override
    public boolean isPathfindable(CachedBlockState cachedBlockState, WalkPlanner iBlockReader, BlockPos blockPos, EnvironmentType pathType) {
        // Never pathfindable, for any path type.
        return false;
    }
}

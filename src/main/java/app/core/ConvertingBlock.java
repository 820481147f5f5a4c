/*
 * Block that turns into a fixed converted state when support is present. At placement, on neighbor
 * changes and on shape updates it looks for a support-tagged state and, if found, swaps in the
 * converted state. That check combines a tag test on one state with a scan over every Direction
 * around the position.
 */
package app.core;

public class ConvertingBlock extends SupportBlock {
    private final CachedBlockState convertedState;

    public ConvertingBlock(Block2 converted, BlockProperties3.Properties2 properties) {
        super(properties);
        // Captured once at construction, so each conversion places this same default state of the
        // given block.
        this.convertedState = converted.defaultBlockState();
    }

    @Override
    public void neighborChanged(Level level, BlockPos pos, CachedBlockState state, CachedBlockState replacedState, FallingBlockEntity fallingBlock) {
        // Converts when the replaced state carries the support tag or a neighbor scan qualifies;
        // otherwise the block is left as it is.
        if (canConvert(level, pos, replacedState)) {
            level.setBlock(pos, this.convertedState, 3);
        }

    }

    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        WalkPlanner getter = context.getLevel();
        BlockPos pos = context.getBlockPos();
        // Placement tests the state already at the target position, so placing into a
        // support-tagged state yields the converted state directly.
        return canConvert(getter, pos, getter.getStateAt(pos)) ? this.convertedState : super.getStateForPlacement(context);
    }

    private static boolean canConvert(WalkPlanner getter, BlockPos pos, CachedBlockState state) {
        return isSupportBlock(state) || hasSupportingNeighbor(getter, pos);
    }

    /**
     * Returns true at the first direction whose neighbor is support-tagged but whose face toward
     * pos is not sturdy. DOWN is tested only when the state at the cursor's current position is
     * support-tagged, while other directions always move the cursor to pos plus that direction
     * before reading.
     */
    private static boolean hasSupportingNeighbor(WalkPlanner getter, BlockPos pos) {
        boolean found = false;
        BlockPos.MutablePos cursor = pos.toVec3i();
        Direction[] directions = Direction.values();
        int count = directions.length;

        for (int index = 0; index < count; ++index) {
            Direction direction = directions[index];
            CachedBlockState current = getter.getStateAt(cursor);
            if (direction != Direction.DOWN || isSupportBlock(current)) {
                cursor.setWithOffset(pos, direction);
                CachedBlockState neighbor = getter.getStateAt(cursor);
                if (isSupportBlock(neighbor) && !neighbor.isFaceSturdy(getter, pos, direction.getOpposite())) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    private static boolean isSupportBlock(CachedBlockState state) {
        return state.getBlock().is(BlockTags3.SUPPORT);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
        // Unlike placement and neighbor changes, shape updates ignore any single state's tag and
        // rely only on the neighbor scan.
        return hasSupportingNeighbor(level, pos) ? this.convertedState : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public int getLightOpacity(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
        return state.getMapColor(getter, pos).col;
    }
}

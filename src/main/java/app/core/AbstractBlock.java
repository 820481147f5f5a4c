/*
 * Implements a block that attaches to a supporting crop block in the direction held in
 * stateProvider. Neighbour updates schedule a tick when the block loses support on the opposite
 * side. When the neighbour on the stateProvider side is neither this block nor the crop, the state
 * is swapped through chooseState. Both canPlaceAt and place resolve a linked position through
 * findLinkedPos, and place then passes the work to the CropBlock4 found there.
 */
package app.core;

import java.util.Optional;
import java.util.Random;

public abstract class AbstractBlock extends AttachedBlockBase implements PlacementRule
{
    protected AbstractBlock(BlockProperties3.Properties2 properties, Direction superDirection, VoxelShape shape, boolean waterLoggable) {
        super(properties, superDirection, shape, waterLoggable);
    }

    /**
     * Hook for subclasses that picks the state to return when the stateProvider-side neighbour no
     * longer matches. This default ignores currentState and returns the crop's default state.
     */
    protected CachedBlockState chooseState(CachedBlockState currentState, CachedBlockState supportedState) {
        return supportedState;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState otherState, WorldAccess accessor, BlockPos pos, BlockPos otherPos) {
        // Losing support on the side opposite stateProvider does not remove the block at once. It
        // schedules a tick one step later, so the survival check runs then.
        if (direction == this.stateProvider.getOpposite() && !state.canSurvive(accessor, pos)) {
            accessor.scheduleTick(pos, this, 1);
        }

        CropBlock4 crop = this.getSupportedSurface();

        if (direction == this.stateProvider && !otherState.is(this) && !otherState.is(crop))
            return this.chooseState(state, crop.getDefaultState(accessor));
        else {
            // When AttachedBlockBase.isFlagged reports true for this block, a water fluid tick is
            // scheduled using water's own tick delay before the normal update runs.
            if (AttachedBlockBase.isFlagged(this)) {
                accessor.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(accessor));
            }

            return super.updateShape(state, direction, otherState, accessor, pos, otherPos);
        }
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner reader, BlockPos pos, CachedBlockState state) {
        // Picking this block yields an item of the supporting crop block rather than of this
        // block.
        return new ItemStack(this.getSupportedSurface());
    }

    @Override
    public boolean canPlaceAt(WalkPlanner reader, BlockPos pos, CachedBlockState state, boolean allowReplacing) {
        Optional<BlockPos> linked = findLinkedPos(reader, pos, state.getBlock());
        // Placement needs a linked position and valid ground one step from it in the stateProvider
        // direction. An empty Optional short-circuits to false.
        return linked.isPresent() && getSupportedSurface().isValidGround(reader.getStateAt(linked.get().relative(stateProvider)));
    }

    @Override
    public boolean tryPlace(Level level, Random rand, BlockPos pos, CachedBlockState state) {
        return true;
    }

    @Override
    public void place(ServerLevel level, Random rand, BlockPos pos, CachedBlockState state) {
        Optional<BlockPos> linked = findLinkedPos(level, pos, state.getBlock());
        if (linked.isPresent())
        {
            // the work is handed to the block found at the linked position
            CachedBlockState linkedState = level.getStateAt(linked.get());
            // The cast requires the linked position to hold a CropBlock4; any other block there
            // throws ClassCastException.
            CropBlock4 linkedBlock = (CropBlock4) linkedState.getBlock();
            linkedBlock.place(level, rand, linked.get(), linkedState);
        }
    }

    private Optional<BlockPos> findLinkedPos(WalkPlanner level, BlockPos pos, Block2 block) {
        return LargestRectangle.findPlacement(level, pos, block, stateProvider, getSupportedSurface());
    }

    @Override
    public boolean isPathfindableBy(CachedBlockState state, OrientedEntity type) {
        boolean right = super.isPathfindableBy(state, type);
        // This reduces to right && !holdingCropItem. The block is pathfindable only when the
        // parent allows it and the entity does not hold the supporting crop's item.
        return (!right || !type.getItemInHand().is(getSupportedSurface().asItem())) && right;
    }

    @Override
    protected Block2 getFallbackBlock() {
        return this;
    }
}

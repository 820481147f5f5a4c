package app.core;

/**
 * Block behaviour with no shape, no drop offset, no hardness and no light. Its material is air,
 * placement is always allowed, and it is flammable.
 */
public class InertBlockBehavior extends NatureFeature {
    @Override
    public Item getBlockType() {
        return Items.air;
    }

    @Override
    public boolean canPlace(BlockState blockState, WalkPlanner blockGetter, BlockPos blockPos, NatureFeature blockBehaviour, Direction direction) {
        return true;
    }

    @Override
    public Vec32 createDrop(WalkPlanner level, BlockPos pos, BlockState state) {
        return Vec32.ZERO;
    }

    @Override
    public int getCategory(WorldReader spreader) {
        return 0;
    }

    @Override
    protected boolean isFlammable() {
        return true;
    }

    @Override
    protected float getHardness() {
        return 0.0F;
    }


    @Override
    public float getDestroySpeed(BlockState state, WalkPlanner level, BlockPos pos) {
        return 0.0F;
    }

    @Override
    public float getDensity(BlockState state) {
        return 0.0F;
    }

    @Override
    protected CachedBlockState getMaterial(BlockState blockState) {
        return Blocks.air.defaultBlockState();
    }

    @Override
    public boolean isEmpty(BlockState state) {
        // This reports non-empty even though the material is air.
        return false;
    }

    @Override
    public int getLightLevel(BlockState state) {
        return 0;
    }

    @Override
    public VoxelShape getInfo(BlockState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        return VoxelShapes.emptyShape();
    }
}

/*
 * Fluid behaviour for the empty fluid. It has no bucket (air), zero flow, height, amount, tick
 * delay and explosion resistance, and an empty shape. Its block form is default air, and any fluid
 * may replace it.
 */
package app.core;

public class InertBlockBehavior extends NatureFeature {
    @Override
    public Item getBucket() {
        return Items.air;
    }

    @Override
    public boolean canBeReplacedWith(FluidState blockState, WalkPlanner blockGetter, BlockPos blockPos, NatureFeature blockBehaviour, Direction direction) {
        // Always true, whatever the other fluid or the direction.
        return true;
    }

    @Override
    public Vec32 getFlow(WalkPlanner level, BlockPos pos, FluidState state) {
        return Vec32.ZERO;
    }

    @Override
    public int getTickDelay(WorldReader spreader) {
        return 0;
    }

    @Override
    protected boolean isEmpty() {
        return true;
    }

    @Override
    protected float getExplosionResistance() {
        return 0.0F;
    }


    @Override
    public float getHeight(FluidState state, WalkPlanner level, BlockPos pos) {
        return 0.0F;
    }

    @Override
    public float getOwnHeight(FluidState state) {
        return 0.0F;
    }

    @Override
    protected CachedBlockState createLegacyState(FluidState blockState) {
        // Every state maps back to the default air block.
        return Blocks.air.defaultBlockState();
    }

    @Override
    public boolean isSource(FluidState state) {
        // The empty fluid is never a source.
        return false;
    }

    @Override
    public int getAmount(FluidState state) {
        return 0;
    }

    @Override
    public VoxelShape getShape(FluidState blockState, WalkPlanner blockGetter, BlockPos blockPos) {
        // With an empty shape, it never takes part in collision or outline tests.
        return VoxelShapes.emptyShape();
    }
}

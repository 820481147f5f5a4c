/*
 * Block type that renders nothing: its render shape is INVISIBLE, it reports itself as not a full
 * cube at any position, and its shade brightness is always 1.0.
 */
package app.core;

public class InvisibleBlock2 extends Block2 {
    protected InvisibleBlock2(BlockProperties3.Properties2 settings) {
        super(settings);
    }

    @Override
    public boolean isNotFullCube(CachedBlockState state, WalkPlanner view, BlockPos pos) {
        return true;
    }

    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.INVISIBLE;
    }

    @Override
    public float getShadeBrightness(CachedBlockState state, WalkPlanner world, BlockPos pos) {
        return 1.0F;
    }
}

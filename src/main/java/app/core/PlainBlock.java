/*
 * A Block2 that always reports a full cube and takes its light-block value from the level's range.
 */
package app.core;

public class PlainBlock extends Block2 {
    public PlainBlock(Properties2 properties) {
        super(properties);
    }

    @Override
    public boolean isNotFullCube(CachedBlockState state, WalkPlanner level, BlockPos pos) {
        return false;
    }

    @Override
    public int getLightBlock(CachedBlockState state, WalkPlanner level, BlockPos pos) {
        return level.getRange();
    }
}

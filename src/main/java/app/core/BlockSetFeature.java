/*
 * A block that doubles as its own placement rule: it may be placed only where the block directly
 * below reports itself transparent, accepts every placement attempt, and on placement turns that
 * lower block into hanging roots.
 */
package app.core;

import java.util.Random;

public class BlockSetFeature extends Block2 implements PlacementRule {

    public BlockSetFeature(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    @Override
    public boolean canPlaceAt(WalkPlanner blockGetter, BlockPos pos, CachedBlockState state, boolean isUpdate) {
        CachedBlockState state2 = blockGetter.getStateAt(pos.below());
        return state2.isTransparent();
    }

    @Override
    public boolean tryPlace(Level world, Random random, BlockPos pos, CachedBlockState state) {
        return true;
    }

    @Override
    public void place(ServerLevel world, Random random, BlockPos pos, CachedBlockState state) {
        // The write targets pos.below(), the same cell canPlaceAt checked, not pos itself.
        world.setBlock(pos.below(), Blocks.hangingRoots.defaultBlockState());
    }
}

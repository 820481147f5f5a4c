// Stand-in for the base game's coral feature base: places a shape of one block state, block by block where the ground lets it (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public abstract class StatePlacingFeature extends Feature<CodecHolder2> {
    public StatePlacingFeature(Codec<CodecHolder2> codec) {
        super(codec);
    }

    /** The host picks a random coral block; the stand-in places stone. */
    @Override
    public boolean place(FeatureContext<CodecHolder2> context) {
        return this.place(context.getLevel(), context.random(), context.origin(), Blocks.stone.defaultBlockState());
    }

    protected abstract boolean place(WorldAccess level, Random random, BlockPos pos, CachedBlockState state);

    /** Sets the state where the block there may be replaced; false where it may not. */
    protected boolean tryPlace(WorldAccess level, Random random, BlockPos pos, CachedBlockState state) {
        if (level.getStateAt(pos).getMaterial().isReplaceable()) {
            level.setBlock(pos, state, 3);
            return true;
        }
        return false;
    }
}

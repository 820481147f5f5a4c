/*
 * Supplies block states for generation: each call takes the configured block's default state and
 * sets its AXIS property to a randomly chosen axis. The codec stores a block state under the key
 * state but keeps only its block, so non-default properties are dropped on decode.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class StateProvider extends BlockStateProvider {
    public static final Codec<StateProvider> CODEC = CachedBlockState.CODEC.fieldOf("state").xmap(CachedBlockState::getBlock, Block2::defaultBlockState).xmap(StateProvider::new, t -> t.state).codec();
    private final Block2 state;

    public StateProvider(Block2 state) {
        this.state = state;
    }

    @Override
    protected BlockStateProviderType<?> getType() {
        return BlockStateProviderType.STATE_PROVIDER;
    }

    @Override
    public CachedBlockState generate(Random random, BlockPos pos) {
        Direction.Axis axis = Direction.Axis.getRandom(random);
        return this.state.defaultBlockState().setValue(AxisRotationBlock.AXIS, axis);
    }
}

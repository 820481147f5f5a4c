// Stand-in for the base game's block state provider types: each names the codec of one kind (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

public class BlockStateProviderType<P extends BlockStateProvider> {
    public static final BlockStateProviderType<StateProvider> STATE_PROVIDER = new BlockStateProviderType<>("simple_state_provider", null);
    public static final BlockStateProviderType<WeightedStateProvider> WEIGHTED = new BlockStateProviderType<>("weighted_state_provider", null);
    public static final BlockStateProviderType<ThresholdStates> NOISE_THRESHOLD = new BlockStateProviderType<>("noise_threshold_provider", null);
    public static final BlockStateProviderType<WeightedStates> NOISE_PROVIDER = new BlockStateProviderType<>("noise_provider", null);
    public static final BlockStateProviderType<NoisePatchFeature> NOISE_PATCH = new BlockStateProviderType<>("dual_noise_provider", null);
    private final String name;
    private final Codec<P> codec;

    public BlockStateProviderType(String name, Codec<P> codec) {
        this.name = name;
        this.codec = codec;
    }

    public Codec<P> codec() {
        return this.codec;
    }

    @Override
    public String toString() {
        return this.name;
    }
}

// Stand-in for the base game's block state provider types: each names one kind (host class, not rebuilt).
package app.core;

public class BlockStateProviderType<P extends BlockStateProvider> {
    public static final BlockStateProviderType<StateProvider> STATE_PROVIDER = new BlockStateProviderType<>("simple_state_provider");
    public static final BlockStateProviderType<WeightedStateProvider> WEIGHTED = new BlockStateProviderType<>("weighted_state_provider");
    public static final BlockStateProviderType<ThresholdStates> NOISE_THRESHOLD = new BlockStateProviderType<>("noise_threshold_provider");
    public static final BlockStateProviderType<WeightedStates> NOISE_PROVIDER = new BlockStateProviderType<>("noise_provider");
    public static final BlockStateProviderType<NoisePatchFeature> NOISE_PATCH = new BlockStateProviderType<>("dual_noise_provider");
    private final String name;

    /**
     * Keeps only a name, which toString returns; the base game's provider types carry a codec
     * instead.
     */
    public BlockStateProviderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}

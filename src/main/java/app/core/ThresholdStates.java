/*
 * Block state provider driven by noise. It samples noise at the position, and a value below the
 * threshold picks a random low state. Otherwise it picks a random high state with probability
 * highChance, or the default state. The codec carries the parent's fields plus threshold,
 * high_chance, default_state, low_states and high_states.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;

public class ThresholdStates extends NoiseFeature {
    public static final Codec<ThresholdStates> CODEC;
    private final float threshold;
    private final float highChance;
    private final CachedBlockState defaultState;
    private final List<CachedBlockState> lowStates;
    private final List<CachedBlockState> highStates;
    public static volatile long thresholdKey;
    public static volatile long thresholdSeed = -2798800658336156849L;

    static {
        // Assigned before CODEC because the lower bound of the threshold range is rebuilt from
        // this key.
        thresholdKey = thresholdSeed ^ 0xed2737d988e71c23L;
        CODEC = RecordCodecBuilder.create((instance) -> {
            return createCodecGroup(instance).and(instance.group(Codec.floatRange(Float.intBitsToFloat((int) (thresholdKey ^ 0xcbf0618775d96f6cL)), 1.0F).fieldOf("threshold").forGetter((states) -> {
                return states.threshold;
            }), Codec.floatRange(0.0F, 1.0F).fieldOf("high_chance").forGetter((states) -> {
                return states.highChance;
            }), CachedBlockState.CODEC.fieldOf("default_state").forGetter((states) -> {
                return states.defaultState;
            }), Codec.list(CachedBlockState.CODEC).fieldOf("low_states").forGetter((states) -> {
                return states.lowStates;
            }), Codec.list(CachedBlockState.CODEC).fieldOf("high_states").forGetter((states) -> {
                return states.highStates;
            }))).apply(instance, ThresholdStates::new);
        });
    }

    public ThresholdStates(long seed, NormalNoise.NormalNoiseParams noiseParams, float scale, float threshold, float highChance, CachedBlockState defaultState, List<CachedBlockState> lowStates, List<CachedBlockState> highStates) {
        super(seed, noiseParams, scale);
        this.threshold = threshold;
        this.highChance = highChance;
        this.defaultState = defaultState;
        this.lowStates = lowStates;
        this.highStates = highStates;
    }

    @Override
    protected BlockStateProviderType<?> getType() {
        return BlockStateProviderType.NOISE_THRESHOLD;
    }

    @Override
    public CachedBlockState getState(Random random, BlockPos pos) {
        double noise = this.sampleNoise(pos, this.scale);
        // Example with threshold 0.5: noise 0.3 takes a low state. Noise 0.7 with a highChance of
        // 0.4 takes a high state if the draw is 0.2, and the default state if the draw is 0.6. The
        // low branch uses no nextFloat draw.
        if (noise < (double) this.threshold) {
            return Util.getRandom(this.lowStates, random);
        } else {
            return random.nextFloat() < this.highChance ? Util.getRandom(this.highStates, random) : this.defaultState;
        }
    }
}

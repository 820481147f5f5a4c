/*
 * Block state provider that picks a state from a list by a noise value sampled at the position.
 * indexFor maps the noise through (1 + noise) / divisor, clamps the result to [0, upper bound] and
 * scales it by the list size to get an index. The codec reads and writes the base noise fields
 * plus a "states" list. The divisor and upper bound are kept as masked longs and decoded on every
 * call.
 */
package app.core;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;

public class WeightedStates extends NoiseFeature {
    public static final Codec<WeightedStates> CODEC;
    // Noise mapping constants, stored XOR-masked and decoded where they are used.
    public static volatile long divisorKey;
    public static volatile long upperBoundKey;
    public static volatile long upperBoundSeed;
    /**
     * divisorSeed is set at its declaration, which comes before the static block in the text, so
     * it is ready when divisorKey is derived from it.
     */
    public static volatile long divisorSeed = -7620530360866104664L;

    static {
        upperBoundSeed = -1598338967951393354L;
        // Each key is its seed XORed once here and again with a second mask in indexFor.
        // upperBoundSeed must be assigned before this line reads it.
        upperBoundKey = upperBoundSeed ^ 0xecb3f85d75e2d14bL;
        divisorKey = divisorSeed ^ 0xecb3f85d75e2d14bL;
        // Built last in the static block, after both keys exist.
        CODEC = RecordCodecBuilder.create((blockStateProviderInstance) -> {
            return codecFields(blockStateProviderInstance).apply(blockStateProviderInstance, (Function4<Long, NormalNoise.NormalNoiseParams, Float, List<CachedBlockState>, WeightedStates>) (noiseSeed, noiseParameters, scale, states) -> {
                return new WeightedStates(noiseSeed, noiseParameters, scale, states);
            });
        });
    }

    protected final List<CachedBlockState> states;

    /**
     * Generic in P so that subclasses can reuse the same field group and add their own fields.
     */
    protected static <P extends WeightedStates> Products.P4<RecordCodecBuilder.Mu<P>, Long, NormalNoise.NormalNoiseParams, Float, List<CachedBlockState>> codecFields(RecordCodecBuilder.Instance<P> builder) {
        return createCodecGroup(builder).and(Codec.list(CachedBlockState.CODEC).fieldOf("states").forGetter((provider) -> {
            return provider.states;
        }));
    }

    public WeightedStates(long noiseSeed, NormalNoise.NormalNoiseParams noiseParameters, float scale, List<CachedBlockState> states) {
        super(noiseSeed, noiseParameters, scale);
        this.states = states;
    }

    @Override
    protected BlockStateProviderType<?> getType() {
        return BlockStateProviderType.NOISE_PROVIDER;
    }

    @Override
    public CachedBlockState getState(Random random, BlockPos pos) {
        // The chosen state depends only on the position and the stored scale.
        return this.pickState(this.states, pos, this.scale);
    }

    protected CachedBlockState pickState(List<CachedBlockState> states, BlockPos pos, double scale) {
        double d = this.sampleNoise(pos, scale);
        return this.indexFor(states, d);
    }

    protected CachedBlockState indexFor(List<CachedBlockState> states, double noise) {
        double d = MathHelper.clamp(
                (1.0 + noise) / Double.longBitsToDouble(divisorKey ^ 0x3a8d885e6d9dcbe3L),
                0.0,
                Double.longBitsToDouble(upperBoundKey ^ 0x3a8d885e6d9dcbe3L));
        // The double is truncated toward zero, so with 4 states a d of 0.6 gives 2.4 and index 2.
        // The index stays inside the list only while d * size is below size, and an empty list
        // throws IndexOutOfBoundsException.
        return states.get((int)(d * (double)states.size()));
    }
}

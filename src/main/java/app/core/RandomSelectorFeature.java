/*
 * World generation feature that flips a coin with the context's random source and places one of
 * two configured features at the origin, returning that feature's result.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class RandomSelectorFeature extends Feature<BinaryFeatureConfig> {
    public RandomSelectorFeature(Codec<BinaryFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<BinaryFeatureConfig> context) {
        Random random = context.getRandom();
        BinaryFeatureConfig config = context.getConfig();
        WorldGenLevel level = context.getLevel();
        ChunkGenerator generator = context.getChunkGenerator();
        BlockPos origin = context.getOrigin();
        // The same random source is passed on, so the flip consumes one value before the chosen
        // feature draws from it.
        boolean pickFirst = random.nextBoolean();
        return (pickFirst ? config.featureTrue.get() : config.featureFalse.get()).place(level, generator, random, origin);
    }
}

/*
 * Places one feature, chosen at random with equal odds from the configured list, at the origin and
 * returns that feature's own result.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class RandomSelectorFeature2 extends Feature<FeatureList> {
    public RandomSelectorFeature2(Codec<FeatureList> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<FeatureList> featureContext) {
        Random random = featureContext.getRandom();
        FeatureList config = featureContext.getConfig();
        WorldGenLevel level = featureContext.getLevel();
        BlockPos pos = featureContext.getOrigin();
        ChunkGenerator chunkGenerator = featureContext.getChunkGenerator();
        // Every entry has the same chance of being picked, and an empty list makes nextInt throw
        // IllegalArgumentException.
        int weightedCount = random.nextInt(config.features.size());
        return config.features.get(weightedCount).get().place(level, chunkGenerator, random, pos);
    }
}

/*
 * Places a patch by trying the configured feature at many random points around the origin, and
 * reports whether at least one placement succeeded.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class RandomPatchFeature2 extends Feature<RandomPatchConfiguration> {
    public RandomPatchFeature2(Codec<RandomPatchConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<RandomPatchConfiguration> context) {
        RandomPatchConfiguration patchConfiguration = context.getConfig();
        Random random = context.getRandom();
        BlockPos origin = context.getOrigin();
        WorldGenLevel worldGenLevel = context.getLevel();
        int placedCount = 0;
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        int xzRange = patchConfiguration.getXzSpread() + 1;
        int yRange = patchConfiguration.getYSpread() + 1;

        for (int tries = 0; tries < patchConfiguration.getTries(); ++tries) {
            // Each offset is the difference of two draws from 0 to spread, so it spans minus
            // spread to plus spread and favours zero; for example, xzSpread 7 gives a range of 8
            // and offsets from -7 to 7.
            mutablePos.setWithOffset(origin, random.nextInt(xzRange) - random.nextInt(xzRange), random.nextInt(yRange) - random.nextInt(yRange), random.nextInt(xzRange) - random.nextInt(xzRange));
            if ((patchConfiguration.getFeature()).get().placeWithoutCheck(worldGenLevel, context.getChunkGenerator(), random, mutablePos)) {
                ++placedCount;
            }
        }

        // With zero tries, or no successful placement, this returns false.
        return placedCount > 0;
    }
}

/*
 * Places a disk feature only on snow: it walks down from the origin through empty blocks and hands
 * the position it reaches to DiskFeature.place in a new context.
 */
package app.core;

import com.mojang.serialization.Codec;

public class HeightAdjustedFeature extends DiskFeature {
    public HeightAdjustedFeature(Codec<BlockPileConfig> config) {
        super(config);
    }

    @Override
    public boolean place(FeatureContext<BlockPileConfig> featureContext) {
        WorldGenLevel worldgenlevel = featureContext.getLevel();
        featureContext.getChunkGenerator();
        featureContext.getRandom();
        BlockPileConfig blockpileconfig = featureContext.getConfig();
        BlockPos blockpos = featureContext.getOrigin();
        // Stops two blocks above the minimum build height, for example at y = -62 when the minimum
        // is -64, even if that block is still empty.
        while (worldgenlevel.isEmptyBlock(blockpos) && blockpos.getY() > worldgenlevel.getMinBuildHeight() + 2) {
            blockpos = blockpos.below();
        }

        return !worldgenlevel.getBlockState(blockpos).is(Blocks.snowBlock)
                ? false
                : super.place(
                new FeatureContext<>(featureContext.getFeature(), worldgenlevel, featureContext.getChunkGenerator(), featureContext.getRandom(), blockpos, featureContext.getConfig())
        );
    }
}

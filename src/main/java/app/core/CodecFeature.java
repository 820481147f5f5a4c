/*
 * Places the parent disk feature only when the fluid at the origin is tagged water; otherwise
 * place returns false without calling the parent.
 */
package app.core;

import com.mojang.serialization.Codec;

public class CodecFeature extends DiskFeature {
    public CodecFeature(Codec<BlockPileConfig> configCodec) {
        super(configCodec);
    }

    @Override
    public boolean place(FeatureContext<BlockPileConfig> featurePlaceContext) {
        return featurePlaceContext.getLevel().getFluidState(featurePlaceContext.getOrigin()).is(FluidTags.WATER) && super.place(featurePlaceContext);
    }
}

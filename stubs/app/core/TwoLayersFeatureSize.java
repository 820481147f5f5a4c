// Stand-in for the base game's two-layer tree size (a lower width below a height limit, an upper width above it) (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.OptionalInt;

public class TwoLayersFeatureSize extends ClippedHeightBase {
    public static final Codec<TwoLayersFeatureSize> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 81).fieldOf("limit").orElse(1).forGetter(size -> size.limit),
            Codec.intRange(0, 16).fieldOf("lower_size").orElse(0).forGetter(size -> size.lowerSize),
            Codec.intRange(0, 16).fieldOf("upper_size").orElse(1).forGetter(size -> size.upperSize),
            ClippedHeightBase.<TwoLayersFeatureSize>minClippedHeightCodec()
    ).apply(instance, TwoLayersFeatureSize::new));
    private final int limit;
    private final int lowerSize;
    private final int upperSize;

    public TwoLayersFeatureSize(int limit, int lowerSize, int upperSize, OptionalInt minClippedHeight) {
        super(minClippedHeight);
        this.limit = limit;
        this.lowerSize = lowerSize;
        this.upperSize = upperSize;
    }

    @Override
    protected FeatureSizeType<?> getType() {
        return FeatureSizeType.TWO_LAYERS_FEATURE_SIZE;
    }

    @Override
    public int getHeightOffset(int heightCount, int depth) {
        return depth < this.limit ? this.lowerSize : this.upperSize;
    }
}

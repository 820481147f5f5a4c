// Stand-in for the base game's three-layer tree size (lower, middle and upper widths split at two heights) (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.OptionalInt;

public class ThreeLayersFeatureSize extends ClippedHeightBase {
    public static final Codec<ThreeLayersFeatureSize> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 80).fieldOf("limit").orElse(1).forGetter(size -> size.limit),
            Codec.intRange(0, 80).fieldOf("upper_limit").orElse(1).forGetter(size -> size.upperLimit),
            Codec.intRange(0, 16).fieldOf("lower_size").orElse(0).forGetter(size -> size.lowerSize),
            Codec.intRange(0, 16).fieldOf("middle_size").orElse(1).forGetter(size -> size.middleSize),
            Codec.intRange(0, 16).fieldOf("upper_size").orElse(1).forGetter(size -> size.upperSize),
            ClippedHeightBase.<ThreeLayersFeatureSize>minClippedHeightCodec()
    ).apply(instance, ThreeLayersFeatureSize::new));
    private final int limit;
    private final int upperLimit;
    private final int lowerSize;
    private final int middleSize;
    private final int upperSize;

    public ThreeLayersFeatureSize(int limit, int upperLimit, int lowerSize, int middleSize, int upperSize, OptionalInt minClippedHeight) {
        super(minClippedHeight);
        this.limit = limit;
        this.upperLimit = upperLimit;
        this.lowerSize = lowerSize;
        this.middleSize = middleSize;
        this.upperSize = upperSize;
    }

    @Override
    protected FeatureSizeType<?> getType() {
        return FeatureSizeType.THREE_LAYERS_FEATURE_SIZE;
    }

    @Override
    public int getHeightOffset(int heightCount, int depth) {
        if (depth < this.limit) {
            return this.lowerSize;
        }
        return depth >= heightCount - this.upperLimit ? this.upperSize : this.middleSize;
    }
}

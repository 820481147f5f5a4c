// Stand-in for the base game's uniform height provider: a height drawn evenly between two vertical anchors (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class UniformHeight extends IntProvider {
    public static final Codec<UniformHeight> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            VerticalAnchor.CODEC.fieldOf("min_inclusive").forGetter(height -> height.minInclusive),
            VerticalAnchor.CODEC.fieldOf("max_inclusive").forGetter(height -> height.maxInclusive)
    ).apply(instance, UniformHeight::new));
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private UniformHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformHeight of(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        return new UniformHeight(minInclusive, maxInclusive);
    }

    @Override
    public int sample(Random random, ClampedRange range) {
        int min = this.minInclusive.resolveY(range);
        int max = this.maxInclusive.resolveY(range);
        // A range whose min lies above its max gives min silently here, while the game also logs a
        // warning for such an empty range.
        return min > max ? min : min + random.nextInt(max - min + 1);
    }

    @Override
    public IntProviderType<?> getType() {
        return IntProviderType.UNIFORM;
    }
}

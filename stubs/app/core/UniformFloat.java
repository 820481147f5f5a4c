// Stand-in for the base game's uniformly distributed float provider (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class UniformFloat extends ValueProvider {
    /**
     * Decoding goes straight to the constructor, so a max not above min is accepted here, unlike
     * the game's codec, which rejects such a pair with an error result.
     */
    public static final Codec<UniformFloat> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("min_inclusive").forGetter(UniformFloat::minValue),
            Codec.FLOAT.fieldOf("max_exclusive").forGetter(UniformFloat::maxValue)
    ).apply(instance, UniformFloat::new));
    private final float minInclusive;
    private final float maxExclusive;

    private UniformFloat(float minInclusive, float maxExclusive) {
        this.minInclusive = minInclusive;
        this.maxExclusive = maxExclusive;
    }

    public static UniformFloat of(float minInclusive, float maxExclusive) {
        if (maxExclusive <= minInclusive) {
            throw new IllegalArgumentException("Max must exceed min");
        }
        return new UniformFloat(minInclusive, maxExclusive);
    }

    @Override
    public float sample(Random random) {
        return this.minInclusive + random.nextFloat() * (this.maxExclusive - this.minInclusive);
    }

    @Override
    public float minValue() {
        return this.minInclusive;
    }

    @Override
    public float maxValue() {
        return this.maxExclusive;
    }

    @Override
    public FloatProviderType<?> getType() {
        return FloatProviderType.UNIFORM;
    }

    @Override
    public String toString() {
        return "[" + this.minInclusive + "-" + this.maxExclusive + "]";
    }
}

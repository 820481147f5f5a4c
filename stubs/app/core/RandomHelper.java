// Stand-in for the base game's clamped normally distributed float provider (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class RandomHelper extends ValueProvider {
    /**
     * Unlike the game's codec, this one does not reject a max below min.
     */
    public static final Codec<RandomHelper> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("mean").forGetter(provider -> provider.mean),
            Codec.FLOAT.fieldOf("deviation").forGetter(provider -> provider.deviation),
            Codec.FLOAT.fieldOf("min").forGetter(RandomHelper::minValue),
            Codec.FLOAT.fieldOf("max").forGetter(RandomHelper::maxValue)
    ).apply(instance, RandomHelper::new));
    private final float mean;
    private final float deviation;
    private final float min;
    private final float max;

    public RandomHelper(float mean, float deviation, float min, float max) {
        this.mean = mean;
        this.deviation = deviation;
        this.min = min;
        this.max = max;
    }

    public static float range(Random random, float mean, float deviation, float min, float max) {
        float value = mean + (float) random.nextGaussian() * deviation;
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public float sample(Random random) {
        return range(random, this.mean, this.deviation, this.min, this.max);
    }

    @Override
    public float minValue() {
        return this.min;
    }

    @Override
    public float maxValue() {
        return this.max;
    }

    @Override
    public FloatProviderType<?> getType() {
        return FloatProviderType.CLAMPED_NORMAL;
    }
}

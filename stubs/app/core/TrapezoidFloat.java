// Stand-in for the base game's trapezoid-distributed float provider (min, max and a flat top of the given width) (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class TrapezoidFloat extends ValueProvider {
    public static final Codec<TrapezoidFloat> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("min").forGetter(TrapezoidFloat::minValue),
            Codec.FLOAT.fieldOf("max").forGetter(TrapezoidFloat::maxValue),
            Codec.FLOAT.fieldOf("plateau").forGetter(provider -> provider.plateau)
    ).apply(instance, TrapezoidFloat::new));
    private final float min;
    private final float max;
    private final float plateau;

    private TrapezoidFloat(float min, float max, float plateau) {
        this.min = min;
        this.max = max;
        this.plateau = plateau;
    }

    public static TrapezoidFloat of(float min, float max, float plateau) {
        return new TrapezoidFloat(min, max, plateau);
    }

    /** The sum of two uniform draws whose widths leave the plateau on top. */
    @Override
    public float sample(Random random) {
        float range = this.max - this.min;
        float slope = (range - this.plateau) / 2.0F;
        float rest = range - slope;
        return this.min + random.nextFloat() * rest + random.nextFloat() * slope;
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
        return FloatProviderType.TRAPEZOID;
    }
}

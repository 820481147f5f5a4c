/*
 * Pairs a set of particle options with a probability. The codec reads and writes the fields
 * "options" and "probability".
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class WeightedOption {
    public static final Codec<WeightedOption> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ParticleTypes.CODEC.fieldOf("options").forGetter(option -> option.options),
                Codec.FLOAT.fieldOf("probability").forGetter(option -> option.probability)
            )
            .apply(instance, WeightedOption::new));
    private final ArgumentTypes options;
    private final float probability;

    public WeightedOption(ArgumentTypes options, float probability) {
        this.options = options;
        this.probability = probability;
    }

    public ArgumentTypes getOptions() {
        return this.options;
    }

    /**
     * nextFloat gives a value in [0, 1), so a probability of 1 or more always succeeds and a
     * negative one never does. A probability of 0.25 succeeds about a quarter of the time. A
     * probability of 0 succeeds only when the draw is exactly 0.
     */
    public boolean rollSuccess(Random random) {
        return random.nextFloat() <= this.probability;
    }
}

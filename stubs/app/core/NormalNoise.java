// Stand-in for the base game's normal (double Perlin) noise and its parameters (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

public class NormalNoise {
    private final Object random;
    private final NormalNoiseParams parameters;

    /**
     * The game builds two Perlin noises from the random source here; this stub only stores the
     * random source and the parameters.
     */
    public NormalNoise(Object random, NormalNoiseParams parameters) {
        this.random = random;
        this.parameters = parameters;
    }

    public static NormalNoise create(Object random, NormalNoiseParams parameters) {
        return new NormalNoise(random, parameters);
    }

    public static NormalNoise create(Object random, int firstOctave, double... amplitudes) {
        return new NormalNoise(random, new NormalNoiseParams(firstOctave, amplitudes));
    }

    public static NormalNoise createLegacy(Object random, NormalNoiseParams parameters) {
        return new NormalNoise(random, parameters);
    }

    /** The host samples the noise; the stand-in is flat. */
    public double getValue(double x, double y, double z) {
        return 0.0D;
    }

    /**
     * Always 0 in this stub, whereas the game's NormalNoise works its maximum out from the octave
     * amplitudes.
     */
    public double maxValue() {
        return 0.0D;
    }

    public NormalNoiseParams parameters() {
        return this.parameters;
    }

    public static class NormalNoiseParams {
        public static final Codec<NormalNoiseParams> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("firstOctave").forGetter(NormalNoiseParams::firstOctave),
                Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NormalNoiseParams::amplitudes)
        ).apply(instance, NormalNoiseParams::new));
        private final int firstOctave;
        private final List<Double> amplitudes;

        public NormalNoiseParams(int firstOctave, List<Double> amplitudes) {
            this.firstOctave = firstOctave;
            this.amplitudes = amplitudes;
        }

        public NormalNoiseParams(int firstOctave, double amplitude, double... amplitudes) {
            this(firstOctave, list(amplitude, amplitudes));
        }

        public NormalNoiseParams(int firstOctave, double[] amplitudes) {
            this(firstOctave, list(amplitudes));
        }

        private static List<Double> list(double first, double... rest) {
            List<Double> list = new ArrayList<>();
            list.add(first);
            for (double d : rest) {
                list.add(d);
            }
            return list;
        }

        private static List<Double> list(double[] values) {
            List<Double> list = new ArrayList<>();
            for (double d : values) {
                list.add(d);
            }
            return list;
        }

        public int firstOctave() {
            return this.firstOctave;
        }

        public List<Double> amplitudes() {
            return this.amplitudes;
        }
    }
}

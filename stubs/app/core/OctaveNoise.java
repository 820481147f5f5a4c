// Stand-in for the base game's octave (Perlin) noise: one improved noise per octave (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class OctaveNoise {
    private final List<ImprovedNoise> octaves;

    public OctaveNoise(List<ImprovedNoise> octaves) {
        this.octaves = octaves;
    }

    public static OctaveNoise create(RandomSource random, IntStream octaves) {
        List<ImprovedNoise> list = new ArrayList<>();
        octaves.forEach(i -> list.add(new ImprovedNoise(random)));
        return new OctaveNoise(list);
    }

    /** The noise of one octave, 0 the highest frequency; null past the last. */
    public ImprovedNoise getOctave(int i) {
        return i >= 0 && i < this.octaves.size() ? this.octaves.get(this.octaves.size() - 1 - i) : null;
    }

    public void appendDescription(StringBuilder builder) {
        builder.append("octaves=").append(this.octaves.size());
    }

    /** Wraps a coordinate so large values keep their fractional precision. */
    public static double maintainPrecision(double value) {
        return value - (double) MathHelper.lfloor(value / 3.3554432E7D + 0.5D) * 3.3554432E7D;
    }
}

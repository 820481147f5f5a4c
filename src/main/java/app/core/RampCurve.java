/*
 * Blends a value toward a target based on level, using (level - offset) / size as the factor
 * passed to clampedLerp. At level offset the result is the target, and at offset + size it is the
 * input value.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class RampCurve {

    public static final Codec<RampCurve> CODEC;

    private final double target;

    private final int size;

    private final int offset;

    public RampCurve(double target, int size, int offset) {
        this.target = target;
        this.size = size;
        this.offset = offset;
    }

    public double apply(double value, int level) {
        if (size <= 0) {
            return value;
        } else {
            // For example, offset 10, size 4 and level 12 give a factor of 0.5, halfway between
            // the target and the value.
            double t = (double) (level - offset) / (double) size;
            return MathHelper.clampedLerp(target, value, t);
        }
    }

    static {
        // The size field is non-negative, so decoded configs can still hold 0, which apply treats
        // as no ramp.
        CODEC = RecordCodecBuilder.create(instance -> instance.group(Codec.DOUBLE.fieldOf("target").forGetter(curve -> curve.target), Codecs.NON_NEGATIVE_INT.fieldOf("size").forGetter(curve -> curve.size), Codec.INT.fieldOf("offset").forGetter(curve -> curve.offset)).apply(instance, (target, size, offset) -> new RampCurve(target, size, offset)));
    }
}

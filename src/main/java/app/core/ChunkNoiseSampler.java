/*
 * Produces a density value at a point by blending two 16-octave noise sums, with the blend weight
 * taken from an 8-octave main noise. The public constructor draws all three noises from one random
 * source, in a fixed order, before the private constructor derives the four scales from the
 * settings and from constants built out of the static key fields. sample first maps block
 * coordinates to cell coordinates, then sums the main noise to get the weight, then sums only the
 * limit noises that the weight still needs.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

import java.util.stream.IntStream;

public class ChunkNoiseSampler implements DensityFunctions.PointDensityFunction {
	private final OctaveNoise minLimitNoise;
	private final OctaveNoise maxLimitNoise;
	private final OctaveNoise mainNoise;
	private final double xzScale;
	private final double yScale;
	private final double xzMainScale;
	private final double yMainScale;
	private final int cellWidth;
	private final int cellHeight;
	// bit patterns that are xor-decoded into the double constants used below
	public static volatile long xorKeyA = -2851536662004297034L;
	public static volatile long xorKeyC = 4041812889419718559L;
	public static volatile long xorKeyD = 4049694188767616927L;
	public static volatile long xorKeyB = 4077841686438682527L;
	public static volatile long xorKeyE = 4068834487183941535L;

	private ChunkNoiseSampler(OctaveNoise octaveNoise, OctaveNoise octaveNoise2, OctaveNoise octaveNoise3, NoiseSettings noiseSettings, int i, int j) {
		this.minLimitNoise = octaveNoise;
		this.maxLimitNoise = octaveNoise2;
		this.mainNoise = octaveNoise3;
		// Both base scales use the same multiplier, and the main scales on the next lines are
		// those base scales divided by the settings' main-scale divisors.
		this.xzScale = Double.longBitsToDouble(xorKeyA ^ 0x98e82dc8539cfd28L) * noiseSettings.xzScale();
		this.yScale = Double.longBitsToDouble(xorKeyA ^ 0x98e82dc8539cfd28L) * noiseSettings.yScale();
		this.xzMainScale = this.xzScale / noiseSettings.xzMainScale();
		this.yMainScale = this.yScale / noiseSettings.yMainScale();
		this.cellWidth = i;
		this.cellHeight = j;
	}

	public ChunkNoiseSampler(RandomSource random, NoiseSettings noiseSettings, int i, int j) {
		this(
				OctaveNoise.create(random, IntStream.rangeClosed(-15, 0)),
				OctaveNoise.create(random, IntStream.rangeClosed(-15, 0)),
				OctaveNoise.create(random, IntStream.rangeClosed(-7, 0)),
				noiseSettings,
				i,
				j
		);
	}

	@Override
	public double sample(int i, int j, int k) {
        double minLimitSum = 0.0;
        double maxLimitSum = 0.0;
        double mainSum = 0.0;

        int n;
        int o;
		double p;
        double q;
        double s;
        Object ormaxlimitnoise;
        // floorDiv rounds toward negative infinity, so with a cellWidth of 4, i = -1 gives cell
        // -1, not 0. The x and z axes use cellWidth and y uses cellHeight.
        int l = Math.floorDiv(i, this.cellWidth);
        int m = Math.floorDiv(j, this.cellHeight);
        n = Math.floorDiv(k, this.cellWidth);
        p = 1.0;


		// An octave that getOctave returns as null is skipped. Each octave scales its coordinates
		// by p and divides its result by p, and p shrinks by the same constant after every pass,
		// null octave or not.
		for (o = 0; o < 8; ++o) {
			ormaxlimitnoise = this.mainNoise.getOctave(o);
			if (ormaxlimitnoise != null)
				mainSum += ((ImprovedNoise)ormaxlimitnoise).noiseWithYScale(OctaveNoise.maintainPrecision((double)l * this.xzMainScale * p), OctaveNoise.maintainPrecision((double)m * this.yMainScale * p), OctaveNoise.maintainPrecision((double)n * this.xzMainScale * p), this.yMainScale * p, (double)m * this.yMainScale * p) / p;
			p /= Double.longBitsToDouble(xorKeyC ^ 0x7817676892751f9fL);
		}

        q = ( (double)(1f + (mainSum / Double.longBitsToDouble(xorKeyD ^ 0x7817676892751f9fL))) / Double.longBitsToDouble(xorKeyC ^ 0x7817676892751f9fL) ) ;
		// When q is at least 1 the min-limit octaves are skipped, and when q is at most 0 the
		// max-limit octaves are skipped. The clamped lerp on the final line then weights the two
		// sums by q.
		boolean blendminlimit = q >= 1.0;
		boolean blendmaxlimit = q <= 0.0;
		p = 1.0;

		for (o = 0; o < 16; ++o) {
			double r = OctaveNoise.maintainPrecision((double) l * this.xzScale * p);
			s = OctaveNoise.maintainPrecision((double) m * this.yScale * p);
			double t = OctaveNoise.maintainPrecision((double) n * this.xzScale * p);
			// u is this octave's vertical scale. It is passed on together with m * u, the scaled
			// cell y.
			double u = this.yScale * p;
			if (!blendminlimit) {
				ormaxlimitnoise = this.minLimitNoise.getOctave(o);
				if (ormaxlimitnoise != null) minLimitSum += ((ImprovedNoise) ormaxlimitnoise).noiseWithYScale(r, s, t, u, (double) m * u) / p;
			}
			if (!blendmaxlimit) {
				ormaxlimitnoise = this.maxLimitNoise.getOctave(o);
				if (ormaxlimitnoise != null) maxLimitSum += ((ImprovedNoise) ormaxlimitnoise).noiseWithYScale(r, s, t, u, (double) m * u) / p;
			}

			p /= Double.longBitsToDouble(xorKeyC ^ 0x7817676892751f9fL);
		}

        // Both limit sums are divided by the same constant before blending, and the blended value
        // is divided by one more constant.
        return (MathHelper.clampedLerp(minLimitSum / Double.longBitsToDouble(xorKeyB ^ 0x7817676892751f9fL), maxLimitSum / Double.longBitsToDouble(xorKeyB ^ 0x7817676892751f9fL), q) / Double.longBitsToDouble(xorKeyE ^ 0x7817676892751f9fL));
	}

	@VisibleForTesting
	public void appendDescription(StringBuilder builder) {
		builder.append("BlendedNoise{minLimitNoise=");
		this.minLimitNoise.appendDescription(builder);
		builder.append(", maxLimitNoise=");
		this.maxLimitNoise.appendDescription(builder);
		builder.append(", mainNoise=");
		this.mainNoise.appendDescription(builder);
		builder.append(String.format(", xzScale=%.3f, yScale=%.3f, xzMainScale=%.3f, yMainScale=%.3f, cellWidth=%d, cellHeight=%d", this.xzScale, this.yScale, this.xzMainScale, this.yMainScale, this.cellWidth, this.cellHeight)).append('}');
	}
}

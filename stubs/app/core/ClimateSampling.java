// Stand-in for the base game's climate parameters: sampled climate points, parameter ranges and biome targets (host class, not rebuilt).
package app.core;

import java.util.List;

/**
 * Scales each climate value by 10000 and truncates it to a long (0.5 gives 5000, 0.00015 gives 1),
 * then builds sampled points, parameter ranges and biome targets from those longs; the sampler's
 * default spawn position is the origin.
 */
public class ClimateSampling {
    private static final float QUANTIZATION = 10000.0F;

    public static long quantize(float value) {
        return (long) (value * QUANTIZATION);
    }

    public static TargetPoint target(float temperature, float humidity, float continentalness, float erosion, float depth, float weirdness) {
        return new TargetPoint(quantize(temperature), quantize(humidity), quantize(continentalness), quantize(erosion), quantize(depth), quantize(weirdness));
    }

    public static SpawnTarget createTarget(ClimateParameter temperature, ClimateParameter humidity, ClimateParameter continentalness, ClimateParameter erosion,
                                           ClimateParameter depth, ClimateParameter weirdness, float offset) {
        return new SpawnTarget(temperature, humidity, continentalness, erosion, depth, weirdness, quantize(offset));
    }

    /** The host searches for a spawn point that fits the targets; the stand-in uses the origin. */
    public static BlockPos findSpawnPosition(List<SpawnTarget> targets, ClimateSampler sampler) {
        return new BlockPos(0, 0, 0);
    }

    @FunctionalInterface
    public interface ClimateSampler {
        TargetPoint sampleTarget(int x, int y, int z);

        /** The position a world spawn is searched from. */
        default BlockPos getSpawnTargets() {
            return new BlockPos(0, 0, 0);
        }
    }

    /** One sampled climate point, each value quantized. */
    public static final class TargetPoint {
        public final long temperature;
        public final long humidity;
        public final long continentalness;
        public final long erosion;
        public final long depth;
        public final long weirdness;

        public TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
            this.temperature = temperature;
            this.humidity = humidity;
            this.continentalness = continentalness;
            this.erosion = erosion;
            this.depth = depth;
            this.weirdness = weirdness;
        }
    }

    /** A range of one climate parameter, quantized. */
    public static final class ClimateParameter {
        public final long min;
        public final long max;

        public ClimateParameter(long min, long max) {
            this.min = min;
            this.max = max;
        }

        public static ClimateParameter point(float value) {
            return span(value, value);
        }

        public static ClimateParameter span(float min, float max) {
            if (min > max) {
                throw new IllegalArgumentException("min > max: " + min + " " + max);
            }
            return new ClimateParameter(quantize(min), quantize(max));
        }

        public static ClimateParameter span(ClimateParameter min, ClimateParameter max) {
            return new ClimateParameter(min.min, max.max);
        }
    }

    /** The climate ranges a biome is placed in. */
    public static final class SpawnTarget {
        public final ClimateParameter temperature;
        public final ClimateParameter humidity;
        public final ClimateParameter continentalness;
        public final ClimateParameter erosion;
        public final ClimateParameter depth;
        public final ClimateParameter weirdness;
        public final long offset;

        public SpawnTarget(ClimateParameter temperature, ClimateParameter humidity, ClimateParameter continentalness, ClimateParameter erosion,
                           ClimateParameter depth, ClimateParameter weirdness, long offset) {
            this.temperature = temperature;
            this.humidity = humidity;
            this.continentalness = continentalness;
            this.erosion = erosion;
            this.depth = depth;
            this.weirdness = weirdness;
            this.offset = offset;
        }
    }
}

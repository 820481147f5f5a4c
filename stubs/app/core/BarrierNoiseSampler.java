// Stand-in for the base game's simplex noise: its gradient table and dot product, and a seeded sampler (host class, not rebuilt).
package app.core;

public class BarrierNoiseSampler {
    public static final int[][] GRADIENTS = {
            {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
            {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
            {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1},
            {1, 1, 0}, {0, -1, 1}, {-1, 1, 0}, {0, -1, -1}
    };
    public final double xo;
    public final double yo;
    public final double zo;

    public BarrierNoiseSampler(java.util.Random random) {
        this.xo = random.nextDouble() * 256.0D;
        this.yo = random.nextDouble() * 256.0D;
        this.zo = random.nextDouble() * 256.0D;
    }

    public BarrierNoiseSampler(RandomSource random) {
        this.xo = random.nextDouble() * 256.0D;
        this.yo = random.nextDouble() * 256.0D;
        this.zo = random.nextDouble() * 256.0D;
    }

    public static double dot(int[] gradient, double x, double y, double z) {
        return (double) gradient[0] * x + (double) gradient[1] * y + (double) gradient[2] * z;
    }

    /** The host samples 2D simplex noise; the stand-in is flat. */
    public double sample(double x, double y) {
        return 0.0D;
    }

    public double getValue(double x, double y) {
        return 0.0D;
    }

    /** The 2D noise at (x, z); the flag (use the noise origin) makes no difference to the stand-in. */
    public double sample(double x, double z, boolean useOrigin) {
        return this.sample(x, z);
    }
}

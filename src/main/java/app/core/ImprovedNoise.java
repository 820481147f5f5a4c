package app.core;

import com.google.common.annotations.VisibleForTesting;

/**
 * Gradient noise over a shuffled 256-entry table. Offsets and shuffle come only from the given
 * random, so the same random state gives the same noise.
 */
public final class ImprovedNoise
{
    public static volatile long seedA;
    public static volatile long seedB = 6021781773034758623L;
    private static final float EPSILON = 1.0E-7F;
    private final byte[] permutation;
    public final double offsetX;
    public final double offsetY;
    public final double offsetZ;

    static { // clinit
        seedA = -778293004448202594L;
    }

    public ImprovedNoise(RandomSource random) {
        // Draws run in order X, Y, Z, then 256 shuffle draws. Changing that order changes the
        // output for a given seed.
        this.offsetX = random.nextDouble() * Double.longBitsToDouble(seedA ^ 0xb542f2a2d2b1809eL);
        this.offsetY = random.nextDouble() * Double.longBitsToDouble(seedA ^ 0xb542f2a2d2b1809eL);
        this.offsetZ = random.nextDouble() * Double.longBitsToDouble(seedA ^ 0xb542f2a2d2b1809eL);
        this.permutation = new byte[256];

        for (int i = 0; i < 256; i++) {
            this.permutation[i] = (byte)i;
        }

        // Shuffle the permutation table
        for (int j = 0; j < 256; j++) {
            // k is in [0, 255-j], so j+k stays within the table and every position can receive any
            // remaining value.
            int k = random.nextInt(256 - j);
            byte b0 = this.permutation[j];
            this.permutation[j] = this.permutation[j + k];
            this.permutation[j + k] = b0;
        }
    }

    /**
     * A yScale of 0 skips the y quantization step.
     */
    public double noise(double x, double y, double z) {
        return this.noiseWithYScale(x, y, z, 0.0D, 0.0D);
    }

    @Deprecated
    public double noiseWithYScale(
        double x, double y, double z, double yScale, double yMax
    ) {
        double d0 = x + this.offsetX;
        double d1 = y + this.offsetY;
        double d2 = z + this.offsetZ;
        int i = MathHelper.floor(d0);
        int j = MathHelper.floor(d1);
        int k = MathHelper.floor(d2);
        double d3 = d0 - (double)i;
        double d4 = d1 - (double)j;
        double d5 = d2 - (double)k;
        double d7;

        // Runs only for a non-zero yScale. yMax replaces the fractional y only when it is
        // non-negative and smaller.
        if (yScale != 0.0D) {
            double d6;

            if (yMax >= 0.0D && yMax < d4) {
                d6 = yMax;
            }
            else {
                d6 = d4;
            }

            d7 = (double)MathHelper.floor(
                     d6 / yScale + Double.longBitsToDouble(seedB ^ 0x6deb7d6c88a8a1dfL)
                 ) * yScale;
        }
        else {
            d7 = 0.0D;
        }

        // The gradient uses y shifted down by d7, while the fade weight uses the unshifted
        // fractional y d4.
        return this.sampleNoise(i, j, k, d3, d4 - d7, d5, d4);
    }

    /**
     * derivatives needs at least three slots. Values are added, not assigned, so zero the array
     * first for a single sample or reuse it to sum several layers.
     */
    public double noiseWithDerivative(
        double x, double y, double z, double[] derivatives
    ) {
        double d0 = x + this.offsetX;
        double d1 = y + this.offsetY;
        double d2 = z + this.offsetZ;
        int i = MathHelper.floor(d0);
        int j = MathHelper.floor(d1);
        int k = MathHelper.floor(d2);
        double d3 = d0 - (double)i;
        double d4 = d1 - (double)j;
        double d5 = d2 - (double)k;
        return this.sampleWithDerivative(i, j, k, d3, d4, d5, derivatives);
    }

    private static double grad(int hash, double x, double y, double z) {
        // Only the low 4 bits choose the gradient, so the hash picks one of 16 entries.
        return BarrierNoiseSampler.dot(BarrierNoiseSampler.GRADIENTS[hash & 15], x, y, z);
    }

    private int perm(int index) {
        // index & 255 wraps any int, including negatives, into the table; the second & 255 turns
        // the signed byte into 0..255. Example: index -1 reads slot 255, and a stored byte -1
        // returns 255.
        return this.permutation[index & 255] & 255;
    }

    private double sampleNoise(
        int gridX, int gridY, int gridZ, double deltaX, double deltaY, double deltaZ, double fadeY
    ) {
        // Corner hashes chain x, then y, then z through the table, giving eight distinct corner
        // lookups.
        int i = this.perm(gridX);
        int j = this.perm(gridX + 1);
        int k = this.perm(i + gridY);
        int l = this.perm(i + gridY + 1);
        int i1 = this.perm(j + gridY);
        int j1 = this.perm(j + gridY + 1);
        double d0 = grad(this.perm(k + gridZ), deltaX, deltaY, deltaZ);
        double d1 = grad(this.perm(i1 + gridZ), deltaX - 1.0D, deltaY, deltaZ);
        double d2 = grad(this.perm(l + gridZ), deltaX, deltaY - 1.0D, deltaZ);
        double d3 = grad(this.perm(j1 + gridZ), deltaX - 1.0D, deltaY - 1.0D, deltaZ);
        double d4 = grad(this.perm(k + gridZ + 1), deltaX, deltaY, deltaZ - 1.0D);
        double d5 = grad(this.perm(i1 + gridZ + 1), deltaX - 1.0D, deltaY, deltaZ - 1.0D);
        double d6 = grad(this.perm(l + gridZ + 1), deltaX, deltaY - 1.0D, deltaZ - 1.0D);
        double d7 = grad(this.perm(j1 + gridZ + 1), deltaX - 1.0D, deltaY - 1.0D, deltaZ - 1.0D);
        double d8 = MathHelper.smoothstep(deltaX);
        double d9 = MathHelper.smoothstep(fadeY);
        double d10 = MathHelper.smoothstep(deltaZ);
        return MathHelper.lerp3(d8, d9, d10, d0, d1, d2, d3, d4, d5, d6, d7);
    }

    private double sampleWithDerivative(
        int gridX, int gridY, int gridZ, double deltaX, double deltaY, double deltaZ, double[] derivatives
    ) {
        int i = this.perm(gridX);
        int j = this.perm(gridX + 1);
        int k = this.perm(i + gridY);
        int l = this.perm(i + gridY + 1);
        int i1 = this.perm(j + gridY);
        int j1 = this.perm(j + gridY + 1);
        int k1 = this.perm(k + gridZ);
        int l1 = this.perm(i1 + gridZ);
        int i2 = this.perm(l + gridZ);
        int j2 = this.perm(j1 + gridZ);
        int k2 = this.perm(k + gridZ + 1);
        int l2 = this.perm(i1 + gridZ + 1);
        int i3 = this.perm(l + gridZ + 1);
        int j3 = this.perm(j1 + gridZ + 1);
        int[] aint = BarrierNoiseSampler.GRADIENTS[k1 & 15];
        int[] aint1 = BarrierNoiseSampler.GRADIENTS[l1 & 15];
        int[] aint2 = BarrierNoiseSampler.GRADIENTS[i2 & 15];
        int[] aint3 = BarrierNoiseSampler.GRADIENTS[j2 & 15];
        int[] aint4 = BarrierNoiseSampler.GRADIENTS[k2 & 15];
        int[] aint5 = BarrierNoiseSampler.GRADIENTS[l2 & 15];
        int[] aint6 = BarrierNoiseSampler.GRADIENTS[i3 & 15];
        int[] aint7 = BarrierNoiseSampler.GRADIENTS[j3 & 15];
        double d0 = BarrierNoiseSampler.dot(aint, deltaX, deltaY, deltaZ);
        double d1 = BarrierNoiseSampler.dot(aint1, deltaX - 1.0D, deltaY, deltaZ);
        double d2 = BarrierNoiseSampler.dot(aint2, deltaX, deltaY - 1.0D, deltaZ);
        double d3 = BarrierNoiseSampler.dot(aint3, deltaX - 1.0D, deltaY - 1.0D, deltaZ);
        double d4 = BarrierNoiseSampler.dot(aint4, deltaX, deltaY, deltaZ - 1.0D);
        double d5 = BarrierNoiseSampler.dot(aint5, deltaX - 1.0D, deltaY, deltaZ - 1.0D);
        double d6 = BarrierNoiseSampler.dot(aint6, deltaX, deltaY - 1.0D, deltaZ - 1.0D);
        double d7 = BarrierNoiseSampler.dot(aint7, deltaX - 1.0D, deltaY - 1.0D, deltaZ - 1.0D);
        double d8 = MathHelper.smoothstep(deltaX);
        double d9 = MathHelper.smoothstep(deltaY);
        double d10 = MathHelper.smoothstep(deltaZ);
        double d11 = MathHelper.lerp3(
            d8, d9, d10, (double)aint[0], (double)aint1[0], (double)aint2[0],
            (double)aint3[0], (double)aint4[0], (double)aint5[0], (double)aint6[0],
            (double)aint7[0]
        );
        double d12 = MathHelper.lerp3(
            d8, d9, d10, (double)aint[1], (double)aint1[1], (double)aint2[1],
            (double)aint3[1], (double)aint4[1], (double)aint5[1], (double)aint6[1],
            (double)aint7[1]
        );
        double d13 = MathHelper.lerp3(
            d8, d9, d10, (double)aint[2], (double)aint1[2], (double)aint2[2],
            (double)aint3[2], (double)aint4[2], (double)aint5[2], (double)aint6[2],
            (double)aint7[2]
        );
        double d14 = MathHelper.lerp2(
            d9, d10, d1 - d0, d3 - d2, d5 - d4, d7 - d6
        );
        double d15 = MathHelper.lerp2(
            d10, d8, d2 - d0, d6 - d4, d3 - d1, d7 - d5
        );
        double d16 = MathHelper.lerp2(
            d8, d9, d4 - d0, d5 - d1, d6 - d2, d7 - d3
        );
        // Each partial derivative uses the chain rule: the blended gradient component plus the
        // fade slope times the blended difference of corner values along that axis.
        double d17 = MathHelper.smoothstepDerivative(deltaX);
        double d18 = MathHelper.smoothstepDerivative(deltaY);
        double d19 = MathHelper.smoothstepDerivative(deltaZ);
        double d20 = d11 + d17 * d14;
        double d21 = d12 + d18 * d15;
        double d22 = d13 + d19 * d16;
        derivatives[0] += d20;
        derivatives[1] += d21;
        derivatives[2] += d22;
        return MathHelper.lerp3(
            d8, d9, d10, d0, d1, d2, d3, d4, d5, d6, d7
        );
    }

    /**
     * Dumps the offsets and permutation for tests.
     */
    @VisibleForTesting
    public void describe(StringBuilder builder) {
        NoiseUtil.appendByteSamples(
            builder, this.offsetX, this.offsetY, this.offsetZ, this.permutation
        );
    }
}

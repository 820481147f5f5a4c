/*
 * Samples three-dimensional gradient noise. The constructor draws three coordinate offsets and a
 * shuffled 256-entry permutation from a RandomSource, and nothing changes them afterwards. Each
 * sample adds the offsets, splits the point into an integer cell and a fractional position, and
 * hashes the cell's eight corners through the permutation to choose gradient vectors from
 * BarrierNoiseSampler.GRADIENTS. It then dots each vector with the vector from its corner to the
 * point and blends the eight results with smoothstep weights in MathHelper.lerp3. noise goes
 * through noiseWithYScale with scaling off; noiseWithDerivative also adds analytic partial
 * derivatives into an array the caller supplies.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;

public final class ImprovedNoise
{
    /**
     * Static and shared by every instance; seedA is assigned in the static initializer and read in
     * each constructor, so changing it changes the offsets of instances created afterwards.
     */
    public static volatile long seedA;
    /**
     * Read by noiseWithYScale when yScale is non-zero, so changing it affects later samples on
     * every instance.
     */
    public static volatile long seedB = 6021781773034758623L;
    private static final float EPSILON = 1.0E-7F;
    /**
     * Holds each value 0 to 255 exactly once, stored as signed bytes; perm masks them back to 0 to
     * 255.
     */
    private final byte[] permutation;
    public final double offsetX;
    public final double offsetY;
    public final double offsetZ;

    static { // clinit
        seedA = -778293004448202594L;
    }

    public ImprovedNoise(RandomSource random) {
        // Each offset is nextDouble times a factor built from the bits of seedA, the same factor
        // on every axis. The offsets are drawn before the shuffle, so a source with the same seed
        // and state always reproduces the same noise.
        this.offsetX = random.nextDouble() * Double.longBitsToDouble(seedA ^ 0xb542f2a2d2b1809eL);
        this.offsetY = random.nextDouble() * Double.longBitsToDouble(seedA ^ 0xb542f2a2d2b1809eL);
        this.offsetZ = random.nextDouble() * Double.longBitsToDouble(seedA ^ 0xb542f2a2d2b1809eL);
        this.permutation = new byte[256];

        // Starts from the identity table so the shuffle below yields a permutation.
        for (int i = 0; i < 256; i++) {
            this.permutation[i] = (byte)i;
        }

        // Shuffle the permutation table
        for (int j = 0; j < 256; j++) {
            // Fisher–Yates shuffle: k lies in 0 to 255 - j, so j + k never passes 255. At j = 255
            // the call is nextInt(1), which returns 0 and leaves the last entry in place.
            int k = random.nextInt(256 - j);
            byte b0 = this.permutation[j];
            this.permutation[j] = this.permutation[j + k];
            this.permutation[j + k] = b0;
        }
    }

    public double noise(double x, double y, double z) {
        // With yScale 0 the quantised shift is skipped, so this is the unscaled sample.
        return this.noiseWithYScale(x, y, z, 0.0D, 0.0D);
    }

    @Deprecated
    public double noiseWithYScale(
        double x, double y, double z, double yScale, double yMax
    ) {
        double shiftedX = x + this.offsetX;
        double shiftedY = y + this.offsetY;
        double shiftedZ = z + this.offsetZ;
        // Flooring rather than truncating keeps each fraction in [0, 1) for negative inputs: a
        // shifted x of -0.25 gives cell -1 and fraction 0.75.
        int gridX = MathHelper.floor(shiftedX);
        int gridY = MathHelper.floor(shiftedY);
        int gridZ = MathHelper.floor(shiftedZ);
        double deltaX = shiftedX - (double)gridX;
        double deltaY = shiftedY - (double)gridY;
        double deltaZ = shiftedZ - (double)gridZ;
        double yShift;

        if (yScale != 0.0D) {
            double limitedY;

            // A negative yMax disables the cap; otherwise the fraction is capped at yMax before it
            // is quantised.
            if (yMax >= 0.0D && yMax < deltaY) {
                limitedY = yMax;
            }
            else {
                limitedY = deltaY;
            }

            // Rounds limitedY / yScale down to a whole number after adding a term built from
            // seedB's bits, then scales it back, so yShift is a whole multiple of yScale.
            yShift = (double)MathHelper.floor(
                     limitedY / yScale + Double.longBitsToDouble(seedB ^ 0x6deb7d6c88a8a1dfL)
                 ) * yScale;
        }
        else {
            yShift = 0.0D;
        }

        // The gradient uses y shifted down by yShift, while the fade weight uses the unshifted
        // fractional y deltaY.
        return this.sampleNoise(gridX, gridY, gridZ, deltaX, deltaY - yShift, deltaZ, deltaY);
    }

    public double noiseWithDerivative(
        double x, double y, double z, double[] derivatives
    ) {
        // Same cell split as noiseWithYScale but with no y quantisation, so the derivative sample
        // uses the plain fraction on all three axes.
        double shiftedX = x + this.offsetX;
        double shiftedY = y + this.offsetY;
        double shiftedZ = z + this.offsetZ;
        int gridX = MathHelper.floor(shiftedX);
        int gridY = MathHelper.floor(shiftedY);
        int gridZ = MathHelper.floor(shiftedZ);
        double deltaX = shiftedX - (double)gridX;
        double deltaY = shiftedY - (double)gridY;
        double deltaZ = shiftedZ - (double)gridZ;
        return this.sampleWithDerivative(gridX, gridY, gridZ, deltaX, deltaY, deltaZ, derivatives);
    }

    /**
     * The low four bits of the hash choose one of 16 gradient vectors.
     */
    private static double grad(int hash, double x, double y, double z) {
        return BarrierNoiseSampler.dot(BarrierNoiseSampler.GRADIENTS[hash & 15], x, y, z);
    }

    /**
     * The index mask wraps any int, including negative sums, into 0 to 255 (for example -1 becomes
     * 255); the second mask turns a stored byte such as -128 back into 128.
     */
    private int perm(int index) {
        return this.permutation[index & 255] & 255;
    }

    private double sampleNoise(
        int gridX, int gridY, int gridZ, double deltaX, double deltaY, double deltaZ, double fadeY
    ) {
        // Nested lookups hash each corner as perm(perm(perm(x) + y) + z), and the sums are wrapped
        // by perm's mask.
        int hash0 = this.perm(gridX);
        int hash1 = this.perm(gridX + 1);
        int hash00 = this.perm(hash0 + gridY);
        int hash01 = this.perm(hash0 + gridY + 1);
        int hash10 = this.perm(hash1 + gridY);
        int hash11 = this.perm(hash1 + gridY + 1);
        // Each gradient is dotted with the vector from its corner to the point, so 1 is subtracted
        // on every axis where the corner lies at the far side of the cell.
        double value000 = grad(this.perm(hash00 + gridZ), deltaX, deltaY, deltaZ);
        double value100 = grad(this.perm(hash10 + gridZ), deltaX - 1.0D, deltaY, deltaZ);
        double value010 = grad(this.perm(hash01 + gridZ), deltaX, deltaY - 1.0D, deltaZ);
        double value110 = grad(this.perm(hash11 + gridZ), deltaX - 1.0D, deltaY - 1.0D, deltaZ);
        double value001 = grad(this.perm(hash00 + gridZ + 1), deltaX, deltaY, deltaZ - 1.0D);
        double value101 = grad(this.perm(hash10 + gridZ + 1), deltaX - 1.0D, deltaY, deltaZ - 1.0D);
        double value011 = grad(this.perm(hash01 + gridZ + 1), deltaX, deltaY - 1.0D, deltaZ - 1.0D);
        double value111 = grad(this.perm(hash11 + gridZ + 1), deltaX - 1.0D, deltaY - 1.0D, deltaZ - 1.0D);
        // The y weight comes from fadeY rather than deltaY, so a y-shifted gradient input can
        // still blend with the unshifted fractional position.
        double smoothX = MathHelper.smoothstep(deltaX);
        double smoothY = MathHelper.smoothstep(fadeY);
        double smoothZ = MathHelper.smoothstep(deltaZ);
        // Corner values are passed with x varying fastest, then y, then z, matching the 000, 100,
        // 010, 110, 001 naming.
        return MathHelper.lerp3(smoothX, smoothY, smoothZ, value000, value100, value010, value110, value001, value101, value011, value111);
    }

    private double sampleWithDerivative(
        int gridX, int gridY, int gridZ, double deltaX, double deltaY, double deltaZ, double[] derivatives
    ) {
        int hash0 = this.perm(gridX);
        int hash1 = this.perm(gridX + 1);
        int hash00 = this.perm(hash0 + gridY);
        int hash01 = this.perm(hash0 + gridY + 1);
        int hash10 = this.perm(hash1 + gridY);
        int hash11 = this.perm(hash1 + gridY + 1);
        int hash000 = this.perm(hash00 + gridZ);
        int hash100 = this.perm(hash10 + gridZ);
        int hash010 = this.perm(hash01 + gridZ);
        int hash110 = this.perm(hash11 + gridZ);
        int hash001 = this.perm(hash00 + gridZ + 1);
        int hash101 = this.perm(hash10 + gridZ + 1);
        int hash011 = this.perm(hash01 + gridZ + 1);
        int hash111 = this.perm(hash11 + gridZ + 1);
        // The vectors are kept, not just their dot products, because their components are needed
        // for the derivative.
        int[] grad000 = BarrierNoiseSampler.GRADIENTS[hash000 & 15];
        int[] grad100 = BarrierNoiseSampler.GRADIENTS[hash100 & 15];
        int[] grad010 = BarrierNoiseSampler.GRADIENTS[hash010 & 15];
        int[] grad110 = BarrierNoiseSampler.GRADIENTS[hash110 & 15];
        int[] grad001 = BarrierNoiseSampler.GRADIENTS[hash001 & 15];
        int[] grad101 = BarrierNoiseSampler.GRADIENTS[hash101 & 15];
        int[] grad011 = BarrierNoiseSampler.GRADIENTS[hash011 & 15];
        int[] grad111 = BarrierNoiseSampler.GRADIENTS[hash111 & 15];
        double value000 = BarrierNoiseSampler.dot(grad000, deltaX, deltaY, deltaZ);
        double value100 = BarrierNoiseSampler.dot(grad100, deltaX - 1.0D, deltaY, deltaZ);
        double value010 = BarrierNoiseSampler.dot(grad010, deltaX, deltaY - 1.0D, deltaZ);
        double value110 = BarrierNoiseSampler.dot(grad110, deltaX - 1.0D, deltaY - 1.0D, deltaZ);
        double value001 = BarrierNoiseSampler.dot(grad001, deltaX, deltaY, deltaZ - 1.0D);
        double value101 = BarrierNoiseSampler.dot(grad101, deltaX - 1.0D, deltaY, deltaZ - 1.0D);
        double value011 = BarrierNoiseSampler.dot(grad011, deltaX, deltaY - 1.0D, deltaZ - 1.0D);
        double value111 = BarrierNoiseSampler.dot(grad111, deltaX - 1.0D, deltaY - 1.0D, deltaZ - 1.0D);
        double smoothX = MathHelper.smoothstep(deltaX);
        double smoothY = MathHelper.smoothstep(deltaY);
        double smoothZ = MathHelper.smoothstep(deltaZ);
        // By the product rule, each partial derivative has two terms; this first term blends the
        // gradient components with the same weights used for the value.
        double gradX = MathHelper.lerp3(
            smoothX, smoothY, smoothZ, (double)grad000[0], (double)grad100[0], (double)grad010[0],
            (double)grad110[0], (double)grad001[0], (double)grad101[0], (double)grad011[0],
            (double)grad111[0]
        );
        double gradY = MathHelper.lerp3(
            smoothX, smoothY, smoothZ, (double)grad000[1], (double)grad100[1], (double)grad010[1],
            (double)grad110[1], (double)grad001[1], (double)grad101[1], (double)grad011[1],
            (double)grad111[1]
        );
        double gradZ = MathHelper.lerp3(
            smoothX, smoothY, smoothZ, (double)grad000[2], (double)grad100[2], (double)grad010[2],
            (double)grad110[2], (double)grad001[2], (double)grad101[2], (double)grad011[2],
            (double)grad111[2]
        );
        // The second term: the corner-value differences along x are blended over y and z, then
        // scaled by the smoothstep slope so they track how the x weight changes.
        double diffX = MathHelper.lerp2(
            smoothY, smoothZ, value100 - value000, value110 - value010, value101 - value001, value111 - value011
        );
        double diffY = MathHelper.lerp2(
            smoothZ, smoothX, value010 - value000, value011 - value001, value110 - value100, value111 - value101
        );
        double diffZ = MathHelper.lerp2(
            smoothX, smoothY, value001 - value000, value101 - value100, value011 - value010, value111 - value110
        );
        double slopeX = MathHelper.smoothstepDerivative(deltaX);
        double slopeY = MathHelper.smoothstepDerivative(deltaY);
        double slopeZ = MathHelper.smoothstepDerivative(deltaZ);
        double derivX = gradX + slopeX * diffX;
        double derivY = gradY + slopeY * diffY;
        double derivZ = gradZ + slopeZ * diffZ;
        // Adds rather than assigns, so the array must hold at least three entries and keeps any
        // earlier sums; zero it first for a single sample.
        derivatives[0] += derivX;
        derivatives[1] += derivY;
        derivatives[2] += derivZ;
        // The same value sampleNoise returns when fadeY equals deltaY.
        return MathHelper.lerp3(
            smoothX, smoothY, smoothZ, value000, value100, value010, value110, value001, value101, value011, value111
        );
    }

    @VisibleForTesting
    public void describe(StringBuilder builder) {
        // Appends the offsets and the permutation table through NoiseUtil to the given builder.
        NoiseUtil.appendByteSamples(
            builder, this.offsetX, this.offsetY, this.offsetZ, this.permutation
        );
    }
}

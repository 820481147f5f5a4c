/*
 * Produces normally distributed doubles from a RandomSource two at a time: each generating call
 * makes a pair, returns one value and caches the other for the next call. The scale constants are
 * decoded from the masked static fields on every use. discardSavedValue drops the cached value, so
 * the next call draws fresh numbers from the random source.
 */
package app.core;

public class GaussianGenerator
{
    public final RandomSource random;
    private double nextGaussian;
    /**
     * Set while nextGaussian holds a value not yet returned; cleared when that value is handed out
     * or discarded.
     */
    private boolean hasNextGaussian;
    // Bit patterns of 2.0 and -2.0, XOR-masked with 0xEAF3218FC1E0F918L
    public static volatile long maskA = 0xAAF3218FC1E0F918L;
    public static volatile long maskB = 0x2AF3218FC1E0F918L;

    public GaussianGenerator(final RandomSource random)
    {
        this.random = random;
    }

    public void discardSavedValue()
    {
        this.hasNextGaussian = false;
    }

    public double nextGaussian()
    {
        if (this.hasNextGaussian)
        {
            this.hasNextGaussian = false;
            return this.nextGaussian;
        }
        else
        {
            double v1;
            double v2;
            double lengthSq;

            // Rejection loop that repeats until the pair's squared length lies strictly between 0
            // and 1; excluding 0 keeps the log and the division below finite.
            do
            {
                v1 = Double.longBitsToDouble(maskA ^ 0xEAF3218FC1E0F918L) * this.random.nextDouble() - 1.0D;
                v2 = Double.longBitsToDouble(maskA ^ 0xEAF3218FC1E0F918L) * this.random.nextDouble() - 1.0D;
                lengthSq = MathHelper.square(v1) + MathHelper.square(v2);
            }
            while (lengthSq >= 1.0D || lengthSq == 0.0D);

            double scale = Math.sqrt(Double.longBitsToDouble(maskB ^ 0xEAF3218FC1E0F918L) * Math.log(lengthSq) / lengthSq);
            // The second value of the pair is kept for the next call rather than thrown away.
            this.nextGaussian = v2 * scale;
            this.hasNextGaussian = true;

            return v1 * scale;
        }
    }
}

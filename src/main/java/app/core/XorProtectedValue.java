/*
 * Stores an int and a float XORed with one random key chosen per class load, and recovers them by
 * XORing with the same key again. For the float, the XOR is applied to its raw bit pattern.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class XorProtectedValue
{
    private final int protectedInt;
    private final float protectedFloat;
    /**
     * The key changes between runs, so encoded fields are meaningful only within the same JVM;
     * only its low 32 bits matter, because every result is cast to int.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();

    public XorProtectedValue(int value, float value2)
    {
        this.protectedInt = (int) (value ^ xorKey);
        this.protectedFloat = Float.intBitsToFloat((int) (Float.floatToRawIntBits(value2) ^ xorKey));
    }
    
    public int getInt()
    {
        return decodeInt(this);
    }

    public float getFloat()
    {
        return decodeFloat(this);
    }

    public static int decodeInt(XorProtectedValue securityValue)
    {
        return (int) (securityValue.protectedInt ^ xorKey);
    }

    public static float decodeFloat(XorProtectedValue securityValue)
    {
        return Float.intBitsToFloat((int) (Float.floatToRawIntBits(securityValue.protectedFloat) ^ xorKey));
    }
}

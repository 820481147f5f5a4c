package app.core;

/**
 * Plain holder of named int and float literals with no behaviour. Each constant's name spells out
 * its value, so any change to a value must also change the name.
 */
public class GameConstants {
    public static final int INT_TWENTY = 20;
    public static final float FLOAT_TWENTY = 20.0F;
    public static final float FLOAT_FIVE = 5.0F;
    public static final float FLOAT_TWO_AND_A_HALF = 2.5F;
    public static final float FLOAT_FOUR = 4.0F;
    public static final int INT_EIGHTY = 80;
    public static final int INT_TEN = 10;
    public static final int INT_EIGHTEEN = 18;
    public static final int INT_SIX = 6;
    public static final int INT_ZERO = 0;
    public static final float FLOAT_ONE_TENTH = 0.1F;
    public static final float FLOAT_THREE_TENTHS = 0.3F;
    public static final float FLOAT_SIX_TENTHS = 0.6F;
    public static final float FLOAT_EIGHT_TENTHS = 0.8F;
    public static final float FLOAT_ONE = 1.0F;
    public static final float FLOAT_TWELVE_TENTHS = 1.2F;
    public static final float FLOAT_SIX = 6.0F;
    public static final float FLOAT_FIVE_HUNDREDTHS = 0.05F;
    public static final float FLOAT_TWO_TENTHS = 0.2F;
    public static final float FLOAT_FIVE_THOUSANDTHS = 0.005F;
    /**
     * FLOAT_ONE_TENTH, FLOAT_ONE_TENTH_SECOND, FLOAT_ONE_TENTH_THIRD and FLOAT_ONE_TENTH_FOURTH
     * are separate constants that share the value 0.1F. Editing one leaves the others unchanged.
     */
    public static final float FLOAT_ONE_TENTH_SECOND = 0.1F;
    public static final float FLOAT_ONE_TENTH_THIRD = 0.1F;
    public static final float FLOAT_ZERO = 0.0F;
    /**
     * This duplicates FLOAT_ZERO. Both are compile-time constants, so callers inline them, and a
     * changed value only takes effect after those callers are recompiled.
     */
    public static final float FLOAT_ZERO_SECOND = 0.0F;
    public static final float FLOAT_ONE_TENTH_FOURTH = 0.1F;
    public static final float FLOAT_ONE_HUNDREDTH = 0.01F;
}

/*
 * Holds the inclusive level range 0 to 15, with the minimum as the default.
 */
package app.core;

public class LimitConstants
{
    public final static int MIN_LEVEL = 0;
    public final static int MAX_LEVEL = 15;

    public final static int DEFAULT_LEVEL = MIN_LEVEL;
}

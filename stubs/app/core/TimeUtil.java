// Stand-in for the base game's time helper (host class, not rebuilt): a range given in seconds as a range of ticks, and the nanosecond constants.
package app.core;

public final class TimeUtil {
    public static final long NANOSECONDS_PER_SECOND = 1000000000L;
    public static final long NANOSECONDS_PER_MILLISECOND = 1000000L;

    private TimeUtil() {
    }

    /** The range from min to max seconds, in ticks (20 a second). */
    public static IntRange rangeOfSeconds(int min, int max) {
        return IntRange.of(min * 20, max * 20);
    }
}

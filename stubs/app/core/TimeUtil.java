// Stand-in for the base game's time helper (host class, not rebuilt): a range given in seconds as a range of ticks.
package app.core;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** The range from min to max seconds, in ticks (20 a second). */
    public static IntRange rangeOfSeconds(int min, int max) {
        return IntRange.of(min * 20, max * 20);
    }
}

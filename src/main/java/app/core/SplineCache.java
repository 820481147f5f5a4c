package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one SmoothedFloat per integer key. The first interpolate call for a key seeds it with the
 * sample, and later calls update it with the given rates. clearCache drops every entry, so the
 * next call for any key starts from a fresh seed.
 */
public class SplineCache {
    private static final Map<Integer, SmoothedFloat> cache = new HashMap<>();
    private static final ResettableCounter lock = new ResettableCounter(1);

    public static float interpolate(int version, float sample, float easeIn, float easeOut) {
        synchronized (SplineCache.cache) {
            SmoothedFloat smooth = SplineCache.cache.get(version);
            if (smooth == null) {
                smooth = new SmoothedFloat(sample, easeIn, easeOut);
                SplineCache.cache.put(version, smooth);
            }
            return smooth.updateWithRates(sample, easeIn, easeOut);
        }
    }

    public static int current() {
        synchronized (SplineCache.lock) {
            // Returns the counter's value and then advances it; the lock keeps two callers from
            // receiving the same value.
            return SplineCache.lock.getAndIncrement();
        }
    }

    public static void clearCache() {
        synchronized (SplineCache.cache) {
            SplineCache.cache.clear();
        }
    }
}

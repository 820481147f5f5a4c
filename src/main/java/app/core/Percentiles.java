/*
 * Computes the 50th, 75th, 90th and 99th percentiles of long or double samples with Guava's
 * Quantiles, and returns them as unmodifiable maps keyed by percentile in descending order.
 */
package app.core;

import com.google.common.math.Quantiles;

import it.unimi.dsi.fastutil.ints.Int2DoubleRBTreeMap;
import it.unimi.dsi.fastutil.ints.Int2DoubleSortedMaps;

import java.util.Comparator;
import java.util.Map;

public class Percentiles {
    public static final Quantiles.ScaleAndIndexes QUANTILES;

    private Percentiles() {
    }

    public static Map<Integer, Double> percentiles(final long[] array) {
        // Guava's compute rejects an empty dataset, so an empty array gives an empty map instead
        // of an exception.
        if (array.length == 0) {
            return Map.of();
        }
        return unmodifiableSorted(Percentiles.QUANTILES.compute(array));
    }

    public static Map<Integer, Double> percentiles(final double[] array) {
        if (array.length == 0) {
            return Map.of();
        }
        return unmodifiableSorted(Percentiles.QUANTILES.compute(array));
    }

    private static Map<Integer, Double> unmodifiableSorted(final Map<Integer, Double> map) {
        // The reverse comparator puts the keys in order 99, 90, 75, 50.
        return Int2DoubleSortedMaps.unmodifiable(Util.make(new Int2DoubleRBTreeMap(Comparator.reverseOrder()), sorted -> sorted.putAll(map)));
    }

    static {
        QUANTILES = Quantiles.scale(100).indexes(new int[] { 50, 75, 90, 99 });
    }
}

/*
 * Getters for tick, time and count totals plus named long counters.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

public interface LongStatsSource {
    long getTicks();

    long getTime();

    long getCount();

    Object2LongMap<String> getCounters();
}

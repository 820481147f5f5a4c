/*
 * Profiler extension that exposes a source table, a nullable entry lookup by path, and the set of
 * path and metric-type pairs.
 */
package app.core;

import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Pair;

public interface ResourceProvider3 extends Profiler {
   Origin getSourceTable();

   @Nullable
   TimedValue.Entry findEntry(String path);

   Set<Pair<String, MetricType>> getEntries();
}

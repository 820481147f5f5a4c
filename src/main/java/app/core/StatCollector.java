/*
 * Turns new entries of a resource provider into metric samplers. It remembers their names, so
 * later calls return only entries not seen before, and each sampler re-reads the provider every
 * time it samples.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class StatCollector {
   private final Set<String> seenNames = new ObjectOpenHashSet<>();

   public Set<MetricSampler> collectStats(Supplier<ResourceProvider3> supplier) {
      Set<MetricSampler> set = supplier.get()
         .getEntries()
         .stream()
         .filter(pair -> !this.seenNames.contains(pair.getLeft()))
         .map(pair -> createStat(supplier, pair.getLeft(), pair.getRight()))
         .collect(Collectors.toSet());

      for (MetricSampler metricSampler : set) {
         this.seenNames.add(metricSampler.getName());
      }

      return set;
   }

   private static MetricSampler createStat(Supplier<ResourceProvider3> supplier, String id, MetricType metricType) {
      return MetricSampler.create(id, metricType, () -> {
         TimedValue.Entry entry = supplier.get().findEntry(id);
         // A missing entry samples as 0.0; otherwise the raw value is divided by
         // TimeUtil.NANOSECONDS_PER_MILLISECOND.
         return entry == null ? 0.0 : (double)entry.getValue() / TimeUtil.NANOSECONDS_PER_MILLISECOND;
      });
   }
}

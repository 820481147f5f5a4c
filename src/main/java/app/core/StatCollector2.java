/*
 * Keeps one shared registry of sampler providers and combines their samplers by name. Providers
 * are weak keys, so a provider no longer referenced elsewhere drops out of later collections
 * without being unregistered. collectSamplers gathers every provider's samplers and groups them by
 * name. mergeGroups keeps single-member groups as they are and wraps each larger group in a
 * MergedStat, which averages values, starts every member and accepts a change if any member does.
 */
package app.core;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class StatCollector2 {
    public static final StatCollector2 INSTANCE = new StatCollector2();
    private final WeakHashMap<ElementSource, Void> registrations = new WeakHashMap<>();
    private StatCollector2() {
    }

    public void register(ElementSource provider) {
        // The map value is unused and only the weak key matters; registering the same provider
        // again still leaves a single entry.
        this.registrations.put(provider, null);
    }

    public List<MetricSampler> collectSamplers() {
        return mergeGroups(this.registrations.keySet().stream()
                .flatMap(provider -> provider.getElements().stream())
                .collect(Collectors.groupingBy(MetricSampler::getName)));
    }

    // Samplers sharing a name are combined into a single merged sampler
    private static List<MetricSampler> mergeGroups(Map<String, List<MetricSampler>> grouped) {
        return grouped.entrySet().stream().map(entry -> {
            String name = entry.getKey();
            List<MetricSampler> stats = entry.getValue();
            // groupingBy never yields an empty group, so get(0) always finds an element.
            return stats.size() > 1 ? new MergedStat(name, stats) : stats.get(0);
        }).collect(Collectors.toList());
    }

    static class MergedStat extends MetricSampler {
        private final List<MetricSampler> items;

        public MergedStat(final String name, List<MetricSampler> inner) {
            // The category is taken from the first sampler of the group.
            super(name, inner.get(0).getCategory(), () -> averageValue(inner), () -> runAll(inner), anyMatches(inner));
            this.items = inner;
        }

        private static ChangeTrigger anyMatches(List<MetricSampler> inner) {
            // Members without a trigger are skipped, so the merged trigger accepts only when some
            // member's non-null trigger accepts.
            return value -> inner.stream().anyMatch(item -> item.trigger != null && item.trigger.accepts(value));
        }

        private static void runAll(List<MetricSampler> inner) {
            for(MetricSampler sub :inner){
                sub.start();
            }
        }

        /**
         * Arithmetic mean of the member values; for example, members reporting 2.0 and 5.0 give
         * 3.5.
         */
        private static double averageValue(List<MetricSampler> inner) {
            double mergedValue = 0;
            for(MetricSampler sub:inner){
                mergedValue += sub.getSupplier().getAsDouble();
            }
            return mergedValue /inner.size();
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            MergedStat that = (MergedStat) o;
            return items.equals(that.items);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), items);
        }
    }
}

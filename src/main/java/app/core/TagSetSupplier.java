/*
 * Declares one operation that collects a set of metric samplers, given a supplier of a pack
 * resource provider.
 */
package app.core;

import java.util.Set;
import java.util.function.Supplier;

public interface TagSetSupplier {
   Set<MetricSampler> collectSamplers(Supplier<ResourceProvider3> packProvider);
}

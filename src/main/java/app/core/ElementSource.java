/*
 * Supplies a list of metric samplers to its caller.
 */
package app.core;

import java.util.List;

public interface ElementSource {
    List<MetricSampler> getElements();
}

// Stand-in for the base game's random feature configuration: weighted features and the default one (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

public class WeightedRandomFeatureConfig implements EntryProvider {
    public final List<RandomFeatureConfig> features;
    public final Supplier<PlacedFeature> defaultFeature;

    public WeightedRandomFeatureConfig(List<RandomFeatureConfig> features, Supplier<PlacedFeature> defaultFeature) {
        this.features = features;
        this.defaultFeature = defaultFeature;
    }
}

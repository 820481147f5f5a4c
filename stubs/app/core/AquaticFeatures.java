// Stand-in for the base game's table of configured and placed world-generation features (AquaticFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class AquaticFeatures {
    public static final ConfiguredFeature2<?, ?> KELP = configured("kelp");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }

    /** The host builds the configured feature; the stand-in keeps one with no feature or configuration under the name. */
    private static ConfiguredFeature2<?, ?> configured(String name) {
        return new ConfiguredFeature2<>(null, null);
    }
}

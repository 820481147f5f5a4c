// Stand-in for the base game's table of placed world-generation features (FlowerFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class FlowerFeatures {
    public static final PlacedFeature QUINARY = placed("quinary");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

// Stand-in for the base game's table of placed world-generation features (LavaSpringFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class LavaSpringFeatures {
    public static final PlacedFeature SPRING_LAVA = placed("spring_lava");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

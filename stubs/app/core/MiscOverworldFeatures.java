// Stand-in for the base game's table of placed world-generation features (MiscOverworldFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class MiscOverworldFeatures {
    public static final PlacedFeature SPRING_LAVA_OVERWORLD = placed("spring_lava_overworld");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

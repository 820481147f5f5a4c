// Stand-in for the base game's table of placed world-generation features (FungusFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class FungusFeatures {
    public static final PlacedFeature CRIMSON_FUNGI = placed("crimson_fungi");
    public static final PlacedFeature WARPED_FUNGI = placed("warped_fungi");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

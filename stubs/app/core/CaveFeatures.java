// Stand-in for the base game's table of placed world-generation features (CaveFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class CaveFeatures {
    public static final PlacedFeature MOSS_PATCH_BONEMEAL = placed("moss_patch_bonemeal");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

// Stand-in for the base game's table of placed world-generation features (LakeFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class LakeFeatures {
    public static final PlacedFeature LAVA_LAKE = placed("lava_lake");
    public static final PlacedFeature TERTIARY = placed("tertiary");
    public static final PlacedFeature WATER_LAKE = placed("water_lake");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

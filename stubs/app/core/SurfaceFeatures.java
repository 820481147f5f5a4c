// Stand-in for the base game's table of placed world-generation features (SurfaceFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class SurfaceFeatures {
    public static final PlacedFeature PRIMARY = placed("primary");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

// Stand-in for the base game's table of placed world-generation features (EndFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class EndFeatures {
    public static final PlacedFeature CHORUS_PLANT = placed("chorus_plant");
    public static final PlacedFeature NONARY = placed("nonary");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

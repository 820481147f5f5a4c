// Stand-in for the base game's table of placed world-generation features (MushroomFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class MushroomFeatures {
    public static final PlacedFeature BROWN_MUSHROOM_NETHER = placed("brown_mushroom_nether");
    public static final PlacedFeature RED_MUSHROOM_NETHER = placed("red_mushroom_nether");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

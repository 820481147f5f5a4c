// Stand-in for the base game's table of placed world-generation features (ExtraVegetationPlacements) (host class, not rebuilt).
package app.core;

import java.util.List;

public class ExtraVegetationPlacements {
    public static final PlacedFeature DRIPSTONE = placed("dripstone");
    public static final PlacedFeature SEA_GRASS_BEDS = placed("sea_grass_beds");
    public static final PlacedFeature SWAMP_PLANTS = placed("swamp_plants");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

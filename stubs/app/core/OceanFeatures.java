// Stand-in for the base game's table of placed world-generation features (OceanFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class OceanFeatures {
    public static final PlacedFeature RIVER_SEAGRASS = placed("river_seagrass");
    public static final PlacedFeature SEAGRASS_COLD = placed("seagrass_cold");
    public static final PlacedFeature SEAGRASS_DEEP = placed("seagrass_deep");
    public static final PlacedFeature SEAGRASS_DEEP_COLD = placed("seagrass_deep_cold");
    public static final PlacedFeature SEAGRASS_DEEP_WARM = placed("seagrass_deep_warm");
    public static final PlacedFeature SEAGRASS_NORMAL = placed("seagrass_normal");
    public static final PlacedFeature SEAGRASS_WARM = placed("seagrass_warm");
    public static final PlacedFeature SEA_PICKLES = placed("sea_pickles");
    public static final PlacedFeature SWAMP_SEAGRASS = placed("swamp_seagrass");
    public static final PlacedFeature WARM_OCEAN_CORAL = placed("warm_ocean_coral");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

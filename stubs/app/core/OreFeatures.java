// Stand-in for the base game's table of placed world-generation features (OreFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class OreFeatures {
    public static final PlacedFeature ORE_GOLD_DELTAS = placed("ore_gold_deltas");
    public static final PlacedFeature ORE_MAGMA = placed("ore_magma");
    public static final PlacedFeature ORE_QUARTZ_DELTAS = placed("ore_quartz_deltas");
    public static final PlacedFeature ORE_SOUL_SAND = placed("ore_soul_sand");
    public static final PlacedFeature SECONDARY = placed("secondary");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

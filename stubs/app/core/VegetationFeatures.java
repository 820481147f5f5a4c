// Stand-in for the base game's table of configured and placed world-generation features (VegetationFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class VegetationFeatures {
    public static final PlacedFeature BIRCH_FOREST_FLOWERS = placed("birch_forest_flowers");
    public static final PlacedFeature BIRCH_FOREST_GRASS = placed("birch_forest_grass");
    public static final PlacedFeature BIRCH_FOREST_TREES = placed("birch_forest_trees");
    public static final PlacedFeature DARK_FOREST_VEGETATION = placed("dark_forest_vegetation");
    public static final PlacedFeature PLAINS_EXTRA_FLOWERS = placed("plains_extra_flowers");
    public static final PlacedFeature PLAINS_FLOWERS = placed("plains_flowers");
    public static final PlacedFeature PLAINS_GRASS = placed("plains_grass");
    public static final PlacedFeature GRASS_BONEMEAL = placed("grass_bonemeal");
    public static final PlacedFeature SENARY = placed("senary");
    public static final PlacedFeature TAIGA_TREES_COLD = placed("taiga_trees_cold");
    public static final PlacedFeature TAIGA_TREES_WARM = placed("taiga_trees_warm");
    public static final ConfiguredFeature2<?, ?> TREES_OLD_GROWTH_PINE_TAIGA = configured("trees_old_growth_pine_taiga");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }

    /** The host builds the configured feature; the stand-in keeps one with no feature or configuration under the name. */
    private static ConfiguredFeature2<?, ?> configured(String name) {
        return new ConfiguredFeature2<>(null, null);
    }
}

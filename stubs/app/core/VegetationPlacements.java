// Stand-in for the base game's table of placed world-generation features (VegetationPlacements) (host class, not rebuilt).
package app.core;

import java.util.List;

/**
 * The name passed to placed is never read and nothing is registered, so these constants are told
 * apart only by object identity. The base game registers each placed feature under its id, with
 * its configured feature and its placement modifiers.
 */
public class VegetationPlacements {
    public static final PlacedFeature ACACIA_TREES_1 = placed("acacia_trees_1");
    public static final PlacedFeature ACACIA_TREES_2 = placed("acacia_trees_2");
    public static final PlacedFeature AZALEAS = placed("azaleas");
    public static final PlacedFeature BAMBOO = placed("bamboo");
    public static final PlacedFeature BIRCH_TREES = placed("birch_trees");
    public static final PlacedFeature BLUE_ORCHIDS = placed("blue_orchids");
    public static final PlacedFeature BUSHES = placed("bushes");
    public static final PlacedFeature COARSE_DIRT_1 = placed("coarse_dirt_1");
    public static final PlacedFeature COARSE_DIRT_2 = placed("coarse_dirt_2");
    public static final PlacedFeature COMMON_PLANT_PATCH = placed("common_plant_patch");
    public static final PlacedFeature CORAL_PATCHES = placed("coral_patches");
    public static final PlacedFeature COVERED_GROUND_1 = placed("covered_ground_1");
    public static final PlacedFeature COVERED_GROUND_2 = placed("covered_ground_2");
    public static final PlacedFeature DEAD_BUSHES = placed("dead_bushes");
    public static final PlacedFeature DEAD_CORAL = placed("dead_coral");
    public static final PlacedFeature DENSE_FOREST_1 = placed("dense_forest_1");
    public static final PlacedFeature DENSE_FOREST_2 = placed("dense_forest_2");
    public static final PlacedFeature DENSE_FOREST_3 = placed("dense_forest_3");
    public static final PlacedFeature DENSE_FOREST_4 = placed("dense_forest_4");
    public static final PlacedFeature DENSE_FOREST_5 = placed("dense_forest_5");
    public static final PlacedFeature DESERT_PLANTS_1 = placed("desert_plants_1");
    public static final PlacedFeature DESERT_PLANTS_2 = placed("desert_plants_2");
    public static final PlacedFeature FERN_PATCHES = placed("fern_patches");
    public static final PlacedFeature FLOWERS = placed("flowers");
    public static final PlacedFeature GRASS_PATCHES = placed("grass_patches");
    public static final PlacedFeature GROUND_COVER = placed("ground_cover");
    public static final PlacedFeature HAY_BALES = placed("hay_bales");
    public static final PlacedFeature HUGE_MUSHROOMS = placed("huge_mushrooms");
    public static final PlacedFeature ICE_SPIKES_1 = placed("ice_spikes_1");
    public static final PlacedFeature ICE_SPIKES_2 = placed("ice_spikes_2");
    public static final PlacedFeature JUNGLE_TREES = placed("jungle_trees");
    public static final PlacedFeature KELP = placed("kelp");
    public static final PlacedFeature LARGE_PLANTS = placed("large_plants");
    public static final PlacedFeature LEAF_PILES_1 = placed("leaf_piles_1");
    public static final PlacedFeature LEAF_PILES_2 = placed("leaf_piles_2");
    public static final PlacedFeature LEAF_PILES_3 = placed("leaf_piles_3");
    public static final PlacedFeature LILY_PADS = placed("lily_pads");
    public static final PlacedFeature MANGROVES = placed("mangroves");
    public static final PlacedFeature MOSS_PATCHES_1 = placed("moss_patches_1");
    public static final PlacedFeature MOSS_PATCHES_2 = placed("moss_patches_2");
    public static final PlacedFeature OAK_TREES = placed("oak_trees");
    public static final PlacedFeature OASIS = placed("oasis");
    public static final PlacedFeature OTHER_LARGE_PLANTS = placed("other_large_plants");
    public static final PlacedFeature OTHER_SMALL_PLANTS = placed("other_small_plants");
    public static final PlacedFeature PLANT_GROUP = placed("plant_group");
    public static final PlacedFeature PUMPKIN_PATCHES = placed("pumpkin_patches");
    public static final PlacedFeature REEDS = placed("reeds");
    public static final PlacedFeature SEAGRASS = placed("seagrass");
    public static final PlacedFeature SEA_PICKLES = placed("sea_pickles");
    public static final PlacedFeature SHARED_FOREST_DECORATION = placed("shared_forest_decoration");
    public static final PlacedFeature SHARED_VEGETATION_1 = placed("shared_vegetation_1");
    public static final PlacedFeature SHARED_VEGETATION_2 = placed("shared_vegetation_2");
    public static final PlacedFeature SHRUBS = placed("shrubs");
    public static final PlacedFeature SMALL_PLANTS = placed("small_plants");
    public static final PlacedFeature SNOW_PATCHES = placed("snow_patches");
    public static final PlacedFeature SPORES = placed("spores");
    public static final PlacedFeature SPRUCE_TREES = placed("spruce_trees");
    public static final PlacedFeature SUGAR_CANES = placed("sugar_canes");
    public static final PlacedFeature SWEET_BERRIES = placed("sweet_berries");
    public static final PlacedFeature TALL_GRASS = placed("tall_grass");
    public static final PlacedFeature VEGETATION_MIX = placed("vegetation_mix");
    public static final PlacedFeature VINES = placed("vines");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        // The feature supplier gives null in place of a configured feature, so any code that
        // resolves it gets null.
        return new PlacedFeature(() -> null, List.of());
    }
}

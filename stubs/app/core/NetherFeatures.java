// Stand-in for the base game's table of placed world-generation features (NetherFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class NetherFeatures {
    public static final PlacedFeature BASALT_BLOBS = placed("basalt_blobs");
    public static final PlacedFeature BASALT_PILLAR = placed("basalt_pillar");
    public static final PlacedFeature BLACKSTONE_BLOBS = placed("blackstone_blobs");
    public static final PlacedFeature CRIMSON_FOREST_VEGETATION = placed("crimson_forest_vegetation");
    public static final PlacedFeature CRIMSON_PLANTS = placed("crimson_plants");
    public static final PlacedFeature DELTA = placed("delta");
    public static final PlacedFeature GLOWSTONE = placed("glowstone");
    public static final PlacedFeature GLOWSTONE_EXTRA = placed("glowstone_extra");
    public static final PlacedFeature LARGE_BASALT_COLUMNS = placed("large_basalt_columns");
    public static final PlacedFeature NETHER_SPROUTS = placed("nether_sprouts");
    public static final PlacedFeature OCTONARY = placed("octonary");
    public static final PlacedFeature PATCH_CRIMSON_ROOTS = placed("patch_crimson_roots");
    public static final PlacedFeature PATCH_FIRE = placed("patch_fire");
    public static final PlacedFeature PATCH_SOUL_FIRE = placed("patch_soul_fire");
    public static final PlacedFeature SMALL_BASALT_COLUMNS = placed("small_basalt_columns");
    public static final PlacedFeature SPRING_CLOSED = placed("spring_closed");
    public static final PlacedFeature SPRING_CLOSED_DOUBLE = placed("spring_closed_double");
    public static final PlacedFeature SPRING_DELTA = placed("spring_delta");
    public static final PlacedFeature SPRING_OPEN = placed("spring_open");
    public static final PlacedFeature TWISTING_VINES = placed("twisting_vines");
    public static final PlacedFeature WARPED_FOREST_VEGETATION = placed("warped_forest_vegetation");
    public static final PlacedFeature WARPED_PRIMARY = placed("warped_primary");
    public static final PlacedFeature WARPED_SECONDARY = placed("warped_secondary");
    public static final PlacedFeature WARPED_VINES = placed("warped_vines");
    public static final PlacedFeature WEEPING_VINES = placed("weeping_vines");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        // The name is never used, so every constant in this class gets a feature whose supplier
        // gives null and whose placement list is empty. In the game, each constant is registered
        // under its name and carries its own feature and placement modifiers.
        return new PlacedFeature(() -> null, List.of());
    }
}

// Stand-in for the base game's table of placed world-generation features (FeaturePlacements) (host class, not rebuilt).
package app.core;

import java.util.List;

/**
 * Seventeen placed features are built at class load by placed, which drops the name. Each one
 * holds a supplier of null and no modifiers, so they differ only by identity.
 */
public class FeaturePlacements {
    public static final PlacedFeature LOCAL_MODIFICATION = placed("local_modification");
    public static final PlacedFeature LOCAL_WATER_MODIFICATION = placed("local_water_modification");
    public static final PlacedFeature SHARED_ORE = placed("shared_ore");
    public static final PlacedFeature SURFACE_VEGETATION_1 = placed("surface_vegetation_1");
    public static final PlacedFeature SURFACE_VEGETATION_2 = placed("surface_vegetation_2");
    public static final PlacedFeature SURFACE_VEGETATION_3 = placed("surface_vegetation_3");
    public static final PlacedFeature SURFACE_VEGETATION_4 = placed("surface_vegetation_4");
    public static final PlacedFeature SURFACE_VEGETATION_5 = placed("surface_vegetation_5");
    public static final PlacedFeature SURFACE_VEGETATION_6 = placed("surface_vegetation_6");
    public static final PlacedFeature SURFACE_VEGETATION_7 = placed("surface_vegetation_7");
    public static final PlacedFeature UNDERGROUND_DECORATION_1 = placed("underground_decoration_1");
    public static final PlacedFeature UNDERGROUND_DECORATION_2 = placed("underground_decoration_2");
    public static final PlacedFeature UNDERGROUND_STRUCTURE_1 = placed("underground_structure_1");
    public static final PlacedFeature UNDERGROUND_STRUCTURE_2 = placed("underground_structure_2");
    public static final PlacedFeature UNDERGROUND_STRUCTURE_3 = placed("underground_structure_3");
    public static final PlacedFeature UNDERGROUND_STRUCTURE_4 = placed("underground_structure_4");
    public static final PlacedFeature VEGETATION_PATCH = placed("vegetation_patch");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

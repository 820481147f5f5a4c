// Stand-in for the base game's table of placed world-generation features (TerrainPlacements) (host class, not rebuilt).
package app.core;

import java.util.List;

public class TerrainPlacements {
    public static final PlacedFeature FLUID_ORE_1 = placed("fluid_ore_1");
    public static final PlacedFeature FLUID_ORE_2 = placed("fluid_ore_2");
    public static final PlacedFeature FLUID_ORE_3 = placed("fluid_ore_3");
    public static final PlacedFeature FLUID_SPRING_1 = placed("fluid_spring_1");
    public static final PlacedFeature FLUID_SPRING_2 = placed("fluid_spring_2");
    public static final PlacedFeature FLUID_SPRING_3 = placed("fluid_spring_3");
    public static final PlacedFeature LAKE_1 = placed("lake_1");
    public static final PlacedFeature LAKE_2 = placed("lake_2");
    public static final PlacedFeature LOCAL_MODIFICATION = placed("local_modification");
    public static final PlacedFeature SPRING_MODIFICATION_1 = placed("spring_modification_1");
    public static final PlacedFeature SPRING_MODIFICATION_2 = placed("spring_modification_2");
    public static final PlacedFeature SURFACE_STRUCTURE_1 = placed("surface_structure_1");
    public static final PlacedFeature SURFACE_STRUCTURE_2 = placed("surface_structure_2");
    public static final PlacedFeature TOP_LAYER_MODIFICATION = placed("top_layer_modification");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

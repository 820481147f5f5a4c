// Stand-in for the base game's table of placed world-generation features (UndergroundPlacements) (host class, not rebuilt).
package app.core;

import java.util.List;

public class UndergroundPlacements {
    public static final PlacedFeature ALTERNATE_ORE = placed("alternate_ore");
    public static final PlacedFeature DEEP_ORE = placed("deep_ore");
    public static final PlacedFeature EXTRA_UNDERGROUND_DECORATION_1 = placed("extra_underground_decoration_1");
    public static final PlacedFeature EXTRA_UNDERGROUND_DECORATION_2 = placed("extra_underground_decoration_2");
    public static final PlacedFeature LAYERED_ORE = placed("layered_ore");
    public static final PlacedFeature ORE_1 = placed("ore_1");
    public static final PlacedFeature ORE_10 = placed("ore_10");
    public static final PlacedFeature ORE_11 = placed("ore_11");
    public static final PlacedFeature ORE_12 = placed("ore_12");
    public static final PlacedFeature ORE_13 = placed("ore_13");
    public static final PlacedFeature ORE_14 = placed("ore_14");
    public static final PlacedFeature ORE_2 = placed("ore_2");
    public static final PlacedFeature ORE_3 = placed("ore_3");
    public static final PlacedFeature ORE_4 = placed("ore_4");
    public static final PlacedFeature ORE_5 = placed("ore_5");
    public static final PlacedFeature ORE_6 = placed("ore_6");
    public static final PlacedFeature ORE_7 = placed("ore_7");
    public static final PlacedFeature ORE_8 = placed("ore_8");
    public static final PlacedFeature ORE_9 = placed("ore_9");
    public static final PlacedFeature RARE_ORE = placed("rare_ore");
    public static final PlacedFeature STANDARD_ORE = placed("standard_ore");
    public static final PlacedFeature UNDERGROUND_DECORATION = placed("underground_decoration");
    public static final PlacedFeature UNDERGROUND_DECORATION_1 = placed("underground_decoration_1");
    public static final PlacedFeature UNDERGROUND_DECORATION_2 = placed("underground_decoration_2");
    public static final PlacedFeature UNDERGROUND_DECORATION_3 = placed("underground_decoration_3");
    public static final PlacedFeature UNDERGROUND_DECORATION_4 = placed("underground_decoration_4");
    public static final PlacedFeature UNDERGROUND_ORE_1 = placed("underground_ore_1");
    public static final PlacedFeature UNDERGROUND_ORE_2 = placed("underground_ore_2");
    public static final PlacedFeature UNDERGROUND_ORE_3 = placed("underground_ore_3");
    public static final PlacedFeature UNDERGROUND_ORE_4 = placed("underground_ore_4");
    public static final PlacedFeature UNDERGROUND_ORE_5 = placed("underground_ore_5");
    public static final PlacedFeature UNDERGROUND_ORE_6 = placed("underground_ore_6");
    public static final PlacedFeature UNDERGROUND_ORE_7 = placed("underground_ore_7");
    public static final PlacedFeature UNDERGROUND_ORE_8 = placed("underground_ore_8");
    public static final PlacedFeature UNDERGROUND_ORE_9 = placed("underground_ore_9");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        // The name is ignored here: every constant gets a placement whose feature supplier returns
        // null and whose modifier list is empty, whereas in the game each one is a registered
        // placed feature with a real configured feature and placement modifiers.
        return new PlacedFeature(() -> null, List.of());
    }
}

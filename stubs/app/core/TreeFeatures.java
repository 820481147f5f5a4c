// Stand-in for the base game's table of configured and placed world-generation features (TreeFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class TreeFeatures {
    public static final ConfiguredFeature2<?, ?> AZALEA_TREE = configured("azalea_tree");
    public static final ConfiguredFeature2<?, ?> BIRCH = configured("birch");
    public static final ConfiguredFeature2<?, ?> OAK = configured("oak");
    public static final ConfiguredFeature2<?, ?> OAK_BEES_005 = configured("oak_bees_005");
    public static final ConfiguredFeature2<?, ?> FANCY_OAK = configured("fancy_oak");
    public static final ConfiguredFeature2<?, ?> FANCY_OAK_BEES_005 = configured("fancy_oak_bees_005");
    public static final PlacedFeature QUATERNARY = placed("quaternary");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }

    /** The host builds the configured feature; the stand-in keeps one with no feature or configuration under the name. */
    private static ConfiguredFeature2<?, ?> configured(String name) {
        return new ConfiguredFeature2<>(null, null);
    }
}

// Stand-in for the base game's table of placed world-generation features (TreeFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class TreeFeatures {
    public static final PlacedFeature AZALEA_TREE = placed("azalea_tree");
    public static final PlacedFeature BIRCH = placed("birch");
    public static final PlacedFeature OAK = placed("oak");
    public static final PlacedFeature QUATERNARY = placed("quaternary");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

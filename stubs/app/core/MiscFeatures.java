// Stand-in for the base game's table of placed world-generation features (MiscFeatures) (host class, not rebuilt).
package app.core;

import java.util.List;

public class MiscFeatures {
    public static final PlacedFeature ICE_PATCH = placed("ice_patch");
    public static final PlacedFeature ICE_SPIKE = placed("ice_spike");
    public static final PlacedFeature SEPTENARY = placed("septenary");
    public static final PlacedFeature VOID_PLATFORM = placed("void_platform");

    /** The host builds the feature; the stand-in keeps an empty placement under the name. */
    private static PlacedFeature placed(String name) {
        return new PlacedFeature(() -> null, List.of());
    }
}

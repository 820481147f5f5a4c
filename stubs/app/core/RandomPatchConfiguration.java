// Stand-in for the base game's random patch configuration: tries, spread and the feature placed (host class, not rebuilt).
package app.core;

import java.util.function.Supplier;

public class RandomPatchConfiguration implements EntryProvider {
    private final int tries;
    private final int xzSpread;
    private final int ySpread;
    private final Supplier<PlacedFeature> feature;

    public RandomPatchConfiguration(int tries, int xzSpread, int ySpread, Supplier<PlacedFeature> feature) {
        this.tries = tries;
        this.xzSpread = xzSpread;
        this.ySpread = ySpread;
        this.feature = feature;
    }

    public int getTries() {
        return this.tries;
    }

    public int getXzSpread() {
        return this.xzSpread;
    }

    public int getYSpread() {
        return this.ySpread;
    }

    public Supplier<PlacedFeature> getFeature() {
        return this.feature;
    }
}

// Stand-in for the base game's configured structure feature: a structure feature with its configuration (host class, not rebuilt).
package app.core;

public class ConfiguredFeature<FC extends EntryProvider, F extends EntityAccess<FC>> {
    public final F feature;
    public final FC config;

    public ConfiguredFeature(F feature, FC config) {
        this.feature = feature;
        this.config = config;
    }

    public F feature() {
        return this.feature;
    }

    public FC config() {
        return this.config;
    }
}

// Stand-in for the base game's table of configured structure features and its bootstrap (host class, not rebuilt).
package app.core;

public class ConfiguredFeatureBootstrap {
    public static final ConfiguredFeature<EntryProvider, EntityAccess<EntryProvider>> MINESHAFT = new ConfiguredFeature<>(EntityAccess.MINESHAFT, EntryProvider.NONE);

    /** The value the registry starts from; the host registers every configured structure here. */
    public static ConfiguredFeature<?, ?> bootstrap() {
        return MINESHAFT;
    }
}

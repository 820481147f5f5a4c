// Stand-in for the base game's configured feature a tree grower names as its default tree (host class, not rebuilt).
package app.core;

public final class FeatureRegistry {
    public static final ConfiguredFeature2<?, ?> DEFAULT_FEATURE = new ConfiguredFeature2<>(null, null);

    private FeatureRegistry() {
    }
}

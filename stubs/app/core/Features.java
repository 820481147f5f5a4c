// Stand-in for the base game's configured tree features named by some tree growers (host class, not rebuilt; which tree each grower grows is not recoverable from these names).
package app.core;

public final class Features {
    public static final ConfiguredFeature2<?, ?> FIRST = new ConfiguredFeature2<>(null, null);
    public static final ConfiguredFeature2<?, ?> SECOND = new ConfiguredFeature2<>(null, null);
    public static final ConfiguredFeature2<?, ?> NONE = new ConfiguredFeature2<>(null, null);
    public static final ConfiguredFeature2<?, ?> PROVIDED_FEATURE = new ConfiguredFeature2<>(null, null);

    private Features() {
    }
}

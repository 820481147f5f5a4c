// Stand-in for the base game's feature registry group (host class, not rebuilt): its bootstrap, which Bootstrap2 runs second of its five groups within the template pool bootstrap, registers nothing.
package app.core;

public final class FeatureRegistries {
    private FeatureRegistries() {
    }

    public static void bootstrap() {
    }
}

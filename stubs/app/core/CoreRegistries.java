// Stand-in for one of the base game's structure template pool tables that the pool bootstrap runs (host class, not rebuilt): its pools are not rebuilt, so bootstrap registers nothing.
package app.core;

public final class CoreRegistries {
    private CoreRegistries() {
    }

    public static void bootstrap() {
    }
}

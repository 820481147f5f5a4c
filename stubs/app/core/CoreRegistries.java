// Stand-in for the base game's core registry group (host class, not rebuilt): its bootstrap, which Bootstrap2 runs first of its five groups within the template pool bootstrap, registers nothing.
package app.core;

public final class CoreRegistries {
    private CoreRegistries() {
    }

    public static void bootstrap() {
    }
}

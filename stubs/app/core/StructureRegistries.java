// Stand-in for the base game's structure registry group (host class, not rebuilt): its bootstrap, which Bootstrap2 runs third of its five groups within the template pool bootstrap, registers nothing.
package app.core;

public final class StructureRegistries {
    private StructureRegistries() {
    }

    public static void bootstrap() {
    }
}

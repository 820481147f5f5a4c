// Stand-in for the base game's biome registry group (host class, not rebuilt): its bootstrap, which Bootstrap2 runs fourth of its five groups within the template pool bootstrap, registers nothing.
package app.core;

public final class BiomeRegistries {
    private BiomeRegistries() {
    }

    public static void bootstrap() {
    }
}

// Stand-in for the base game's climate-parameter (multi-noise) biome source: a biome source that may be one of the built-in presets (host class, not rebuilt).
package app.core;

import java.util.List;

public abstract class SurfaceBuilderKind extends BiomeSource {
    protected SurfaceBuilderKind(List<Biome> biomes) {
        super(biomes);
    }

    /** Whether this source was built from the given preset. */
    public abstract boolean matchesPreset(Preset preset);

    public enum Preset {
        NETHER,
        OVERWORLD
    }
}

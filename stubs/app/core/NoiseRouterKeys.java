// Stand-in for the base game's noise registry keys and their instantiation (host class, not rebuilt).
package app.core;

public class NoiseRouterKeys {
    public static final ResourceKey<NormalNoise.NormalNoiseParams> BASE = key("base");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> BASE_ALT = key("base_alt");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> BASE_ALT_LARGE = key("base_alt_large");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> BASE_LARGE = key("base_large");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CAVE = key("cave");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CAVE_ENTRANCE = key("cave_entrance");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CAVE_LAYER = key("cave_layer");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CAVE_PILLAR = key("cave_pillar");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CAVE_PRUNE = key("cave_prune");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CEILING = key("ceiling");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CEILING_ROOF = key("ceiling_roof");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CEILING_THICKNESS = key("ceiling_thickness");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CHEESE = key("cheese");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CONTINENTAL = key("continental");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CONTINENTAL_SHAPE = key("continental_shape");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CONTINENTAL_SHAPE_LARGE = key("continental_shape_large");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> COPPER_VEIN = key("copper_vein");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> COPPER_VEIN_GATE = key("copper_vein_gate");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> DEPTH = key("depth");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> EROSION = key("erosion");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> EROSION_SHAPE = key("erosion_shape");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> EROSION_SHAPE_LARGE = key("erosion_shape_large");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> FLAT = key("flat");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> FLOOR = key("floor");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> FLUID = key("fluid");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> IRON_VEIN = key("iron_vein");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> JAGGED = key("jagged");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> LARGE_BIOME = key("large_biome");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> LAVA = key("lava");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> LAYER = key("layer");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> NOISE_PARAMS = key("noise_params");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> NOODLE = key("noodle");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> NOODLE_THICKNESS = key("noodle_thickness");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> ORE_VEIN = key("ore_vein");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> PILLAR = key("pillar");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> PILLAR_BASE = key("pillar_base");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> PILLAR_ROOF = key("pillar_roof");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> PILLAR_WIDTH = key("pillar_width");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> RIDGE = key("ridge");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> SAND = key("sand");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> SHIFT = key("shift");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> SLOPE = key("slope");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> SPAGHETTI = key("spaghetti");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> SPAGHETTI_RARITY = key("spaghetti_rarity");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> SURFACE = key("surface");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> TEMPERATURE = key("temperature");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> WEIRDNESS = key("weirdness");

    private static ResourceKey<NormalNoise.NormalNoiseParams> key(String name) {
        return ResourceKey.of(ResourceKey.create(new ResourceLocation("worldgen/noise")), new ResourceLocation(name));
    }

    /** A noise for the key; the host reads its parameters from the registry, the stand-in uses one octave. */
    public static NormalNoise instantiate(Object registry, Object random, ResourceKey<NormalNoise.NormalNoiseParams> key) {
        return NormalNoise.create(random, new NormalNoise.NormalNoiseParams(0, 1.0D));
    }
}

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
    // Noise parameter sets that ConstantTable registers.
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_FIRST = key("curve_first");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_SECOND = key("curve_second");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_THIRD = key("curve_third");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_FOURTH = key("curve_fourth");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_FIRST_WIDE = key("curve_first_wide");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_SECOND_WIDE = key("curve_second_wide");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_THIRD_WIDE = key("curve_third_wide");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> CURVE_FOURTH_WIDE = key("curve_fourth_wide");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_1 = key("octave_7_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_3_NOISE_1 = key("octave_3_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_3_NOISE_2 = key("octave_3_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_2 = key("octave_7_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_1_NOISE = key("octave_1_noise");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_5_NOISE_1 = key("octave_5_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_3 = key("octave_7_noise_3");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_1 = key("octave_8_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_2 = key("octave_8_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_4 = key("octave_7_noise_4");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_3 = key("octave_8_noise_3");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_11_NOISE_1 = key("octave_11_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_11_NOISE_2 = key("octave_11_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_5 = key("octave_7_noise_5");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_6 = key("octave_7_noise_6");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_11_NOISE_3 = key("octave_11_noise_3");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_4 = key("octave_8_noise_4");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_5_NOISE_2 = key("octave_5_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_5 = key("octave_8_noise_5");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_7 = key("octave_7_noise_7");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_6 = key("octave_8_noise_6");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_7 = key("octave_8_noise_7");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_8 = key("octave_8_noise_8");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_8 = key("octave_7_noise_8");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_9 = key("octave_7_noise_9");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_5_NOISE_3 = key("octave_5_noise_3");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_9 = key("octave_8_noise_9");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_10 = key("octave_8_noise_10");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_10 = key("octave_7_noise_10");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_11 = key("octave_7_noise_11");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_16_NOISE = key("octave_16_noise");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_6_NOISE_1 = key("octave_6_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_6_NOISE_2 = key("octave_6_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_11 = key("octave_8_noise_11");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_2_NOISE_1 = key("octave_2_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_12 = key("octave_8_noise_12");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_6_NOISE_3 = key("octave_6_noise_3");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_6_NOISE_4 = key("octave_6_noise_4");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_3_NOISE_3 = key("octave_3_noise_3");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_6_NOISE_5 = key("octave_6_noise_5");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_2_NOISE_2 = key("octave_2_noise_2");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_9_NOISE = key("octave_9_noise");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_13 = key("octave_8_noise_13");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_6_NOISE_6 = key("octave_6_noise_6");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_7_NOISE_12 = key("octave_7_noise_12");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_4_NOISE_1 = key("octave_4_noise_1");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_14 = key("octave_8_noise_14");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_8_NOISE_15 = key("octave_8_noise_15");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_5_NOISE_4 = key("octave_5_noise_4");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_3_NOISE_4 = key("octave_3_noise_4");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_3_NOISE_5 = key("octave_3_noise_5");
    public static final ResourceKey<NormalNoise.NormalNoiseParams> OCTAVE_4_NOISE_2 = key("octave_4_noise_2");

    private static ResourceKey<NormalNoise.NormalNoiseParams> key(String name) {
        return ResourceKey.of(ResourceKey.create(new ResourceLocation("worldgen/noise")), new ResourceLocation(name));
    }

    /** A noise for the key; the host reads its parameters from the registry, the stand-in uses one octave. */
    public static NormalNoise instantiate(Object registry, Object random, ResourceKey<NormalNoise.NormalNoiseParams> key) {
        // The registry and the key are both ignored, so every key yields noise built from the same
        // parameters. Two keys given the same random source therefore produce identical noise. In
        // the game, the parameters are looked up by key.
        return NormalNoise.create(random, new NormalNoise.NormalNoiseParams(0, 1.0D));
    }
}

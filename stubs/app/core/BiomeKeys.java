// Stand-in for the base game's registry keys of biomes and noises named by the world generator (host class, not rebuilt).
package app.core;

/**
 * Raw-typed registry keys made by two helpers, biome names under the worldgen/biome registry and
 * noise names under worldgen/noise, with DEFAULT being the plains biome key.
 */
@SuppressWarnings("rawtypes")
public class BiomeKeys {
    public static final ResourceKey SWAMP = biome("swamp");
    public static final ResourceKey RIVER = biome("river");
    public static final ResourceKey FROZEN_RIVER = biome("frozen_river");
    public static final ResourceKey DEFAULT = biome("plains");
    public static final ResourceKey CORE = noise("core");
    public static final ResourceKey HIGH = noise("high");
    public static final ResourceKey MID = noise("mid");
    public static final ResourceKey LOW = noise("low");
    public static final ResourceKey DEEP = noise("deep");
    public static final ResourceKey surface = noise("surface");
    public static final ResourceKey swamp = noise("surface_swamp");
    public static final ResourceKey calcite = noise("calcite");
    public static final ResourceKey gravel = noise("gravel");
    public static final ResourceKey gravelLayer = noise("gravel_layer");
    public static final ResourceKey ice = noise("ice");
    public static final ResourceKey packedIce = noise("packed_ice");
    public static final ResourceKey powderSnow = noise("powder_snow");
    public static final ResourceKey patch = noise("patch");
    public static final ResourceKey soulSandLayer = noise("soul_sand_layer");
    public static final ResourceKey netherStateSelector = noise("nether_state_selector");
    public static final ResourceKey netherWart = noise("nether_wart");
    public static final ResourceKey netherrack = noise("netherrack");

    private static ResourceKey biome(String name) {
        return ResourceKey.of(ResourceKey.create(new ResourceLocation("worldgen/biome")), new ResourceLocation(name));
    }

    private static ResourceKey noise(String name) {
        return ResourceKey.of(ResourceKey.create(new ResourceLocation("worldgen/noise")), new ResourceLocation(name));
    }
}

// Stand-in for the base game's table of biome keys (host class, not rebuilt): one ResourceKey in the biome registry per name that a file reads.
package app.core;

/**
 * Biome keys in the biome registry, each made by register from its plain name; the lower
 * camel-case fields further down are each the same key object as the upper-case field they copy, a
 * second set of names that the game's own biome key table does not have.
 */
public class Biomes {
    protected Biomes() {
    }

    private static ResourceKey<Biome> register(String name) {
        return ResourceKey.of(Registries.BIOME, new ResourceLocation(name));
    }

    /** A spawn position picked at random; this stand-in always gives the origin. */
    public static Vec32 randomSpawnPos() {
        return Vec32.ZERO;
    }

    public static final ResourceKey<Biome> BADLANDS = register("badlands");
    public static final ResourceKey<Biome> BAMBOO_JUNGLE = register("bamboo_jungle");
    public static final ResourceKey<Biome> BASALT_DELTAS = register("basalt_deltas");
    public static final ResourceKey<Biome> BEACH = register("beach");
    public static final ResourceKey<Biome> BIRCH_FOREST = register("birch_forest");
    public static final ResourceKey<Biome> COLD_OCEAN = register("cold_ocean");
    public static final ResourceKey<Biome> CRIMSON_FOREST = register("crimson_forest");
    public static final ResourceKey<Biome> DARK_FOREST = register("dark_forest");
    public static final ResourceKey<Biome> DEEP_COLD_OCEAN = register("deep_cold_ocean");
    public static final ResourceKey<Biome> DEEP_FROZEN_OCEAN = register("deep_frozen_ocean");
    public static final ResourceKey<Biome> DEEP_LUKEWARM_OCEAN = register("deep_lukewarm_ocean");
    public static final ResourceKey<Biome> DEEP_OCEAN = register("deep_ocean");
    public static final ResourceKey<Biome> DESERT = register("desert");
    public static final ResourceKey<Biome> DRIPSTONE_CAVES = register("dripstone_caves");
    public static final ResourceKey<Biome> END_BARRENS = register("end_barrens");
    public static final ResourceKey<Biome> END_HIGHLANDS = register("end_highlands");
    public static final ResourceKey<Biome> END_MIDLANDS = register("end_midlands");
    public static final ResourceKey<Biome> ERODED_BADLANDS = register("eroded_badlands");
    public static final ResourceKey<Biome> FLOWER_FOREST = register("flower_forest");
    public static final ResourceKey<Biome> FOREST = register("forest");
    public static final ResourceKey<Biome> FROZEN_OCEAN = register("frozen_ocean");
    public static final ResourceKey<Biome> FROZEN_PEAKS = register("frozen_peaks");
    public static final ResourceKey<Biome> FROZEN_RIVER = register("frozen_river");
    public static final ResourceKey<Biome> GROVE = register("grove");
    public static final ResourceKey<Biome> ICE_SPIKES = register("ice_spikes");
    public static final ResourceKey<Biome> JAGGED_PEAKS = register("jagged_peaks");
    public static final ResourceKey<Biome> JUNGLE = register("jungle");
    public static final ResourceKey<Biome> LUKEWARM_OCEAN = register("lukewarm_ocean");
    public static final ResourceKey<Biome> LUSH_CAVES = register("lush_caves");
    public static final ResourceKey<Biome> MEADOW = register("meadow");
    public static final ResourceKey<Biome> MUSHROOM_FIELDS = register("mushroom_fields");
    public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes");
    public static final ResourceKey<Biome> OCEAN = register("ocean");
    public static final ResourceKey<Biome> OFFSET_MARKER = register("offset_marker");
    public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = register("old_growth_birch_forest");
    public static final ResourceKey<Biome> OLD_GROWTH_PINE_TAIGA = register("old_growth_pine_taiga");
    public static final ResourceKey<Biome> OLD_GROWTH_SPRUCE_TAIGA = register("old_growth_spruce_taiga");
    public static final ResourceKey<Biome> PLAINS = register("plains");
    public static final ResourceKey<Biome> RIVER = register("river");
    public static final ResourceKey<Biome> SAVANNA = register("savanna");
    public static final ResourceKey<Biome> SAVANNA_PLATEAU = register("savanna_plateau");
    public static final ResourceKey<Biome> SMALL_END_ISLANDS = register("small_end_islands");
    public static final ResourceKey<Biome> SNOWY_BEACH = register("snowy_beach");
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains");
    public static final ResourceKey<Biome> SNOWY_SLOPES = register("snowy_slopes");
    public static final ResourceKey<Biome> SNOWY_TAIGA = register("snowy_taiga");
    public static final ResourceKey<Biome> SOUL_SAND_VALLEY = register("soul_sand_valley");
    public static final ResourceKey<Biome> SPARSE_JUNGLE = register("sparse_jungle");
    public static final ResourceKey<Biome> STONY_PEAKS = register("stony_peaks");
    public static final ResourceKey<Biome> STONY_SHORE = register("stony_shore");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = register("sunflower_plains");
    public static final ResourceKey<Biome> SWAMP = register("swamp");
    public static final ResourceKey<Biome> TAIGA = register("taiga");
    public static final ResourceKey<Biome> THE_END = register("the_end");
    public static final ResourceKey<Biome> THE_VOID = register("the_void");
    public static final ResourceKey<Biome> WARM_OCEAN = register("warm_ocean");
    public static final ResourceKey<Biome> WARPED_FOREST = register("warped_forest");
    public static final ResourceKey<Biome> WINDSWEPT_FOREST = register("windswept_forest");
    public static final ResourceKey<Biome> WINDSWEPT_GRAVELLY_HILLS = register("windswept_gravelly_hills");
    public static final ResourceKey<Biome> WINDSWEPT_HILLS = register("windswept_hills");
    public static final ResourceKey<Biome> WINDSWEPT_SAVANNA = register("windswept_savanna");
    public static final ResourceKey<Biome> WOODED_BADLANDS = register("wooded_badlands");
    public static final ResourceKey<Biome> badlands = BADLANDS;
    public static final ResourceKey<Biome> bambooJungle = BAMBOO_JUNGLE;
    public static final ResourceKey<Biome> basaltDeltas = BASALT_DELTAS;
    public static final ResourceKey<Biome> beach = BEACH;
    public static final ResourceKey<Biome> crimsonForest = CRIMSON_FOREST;
    public static final ResourceKey<Biome> deepFrozenOcean = DEEP_FROZEN_OCEAN;
    public static final ResourceKey<Biome> deepLukewarmOcean = DEEP_LUKEWARM_OCEAN;
    public static final ResourceKey<Biome> desert = DESERT;
    public static final ResourceKey<Biome> dripstoneCaves = DRIPSTONE_CAVES;
    public static final ResourceKey<Biome> erodedBadlands = ERODED_BADLANDS;
    public static final ResourceKey<Biome> frozenOcean = FROZEN_OCEAN;
    public static final ResourceKey<Biome> frozenPeaks = FROZEN_PEAKS;
    public static final ResourceKey<Biome> grove = GROVE;
    public static final ResourceKey<Biome> iceSpikes = ICE_SPIKES;
    public static final ResourceKey<Biome> jaggedPeaks = JAGGED_PEAKS;
    public static final ResourceKey<Biome> jungle = JUNGLE;
    public static final ResourceKey<Biome> lukewarmOcean = LUKEWARM_OCEAN;
    public static final ResourceKey<Biome> mushroomFields = MUSHROOM_FIELDS;
    public static final ResourceKey<Biome> netherWastes = NETHER_WASTES;
    public static final ResourceKey<Biome> oldGrowthPineTaiga = OLD_GROWTH_PINE_TAIGA;
    public static final ResourceKey<Biome> oldGrowthSpruceTaiga = OLD_GROWTH_SPRUCE_TAIGA;
    public static final ResourceKey<Biome> snowyBeach = SNOWY_BEACH;
    public static final ResourceKey<Biome> snowySlopes = SNOWY_SLOPES;
    public static final ResourceKey<Biome> soulSandValley = SOUL_SAND_VALLEY;
    public static final ResourceKey<Biome> sparseJungle = SPARSE_JUNGLE;
    public static final ResourceKey<Biome> stonyPeaks = STONY_PEAKS;
    public static final ResourceKey<Biome> stonyShore = STONY_SHORE;
    public static final ResourceKey<Biome> swamp = SWAMP;
    public static final ResourceKey<Biome> warmOcean = WARM_OCEAN;
    public static final ResourceKey<Biome> warpedForest = WARPED_FOREST;
    public static final ResourceKey<Biome> windsweptGravellyHills = WINDSWEPT_GRAVELLY_HILLS;
    public static final ResourceKey<Biome> windsweptHills = WINDSWEPT_HILLS;
    public static final ResourceKey<Biome> windsweptSavanna = WINDSWEPT_SAVANNA;
    public static final ResourceKey<Biome> woodedBadlands = WOODED_BADLANDS;
}

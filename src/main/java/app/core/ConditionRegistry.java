/*
 * Registers biome entries at class initialization, each under its Biomes key in
 * Registries2.biomeSources, built by BiomeFactory, NetherBiomes or WorldPresets. The registry is
 * filled once, when the class is first initialized, and the statements register in the order
 * written. Only the first two returned entries are kept, as deprecated static fields; the rest are
 * registered for their side effect and their return values are dropped.
 */
package app.core;

public abstract class ConditionRegistry {
   /** @deprecated */
   @Deprecated
   public static final Biome DEFAULT_BINDING;
   /** @deprecated */
   @Deprecated
   public static final Biome DEPRECATED_BINDING;

   /**
    * Wraps registerUnchecked so every entry goes into the same registry and the registered value
    * comes back.
    */
   private static Biome createEntry(ResourceKey<Biome> key, Biome entry) {
      return Registries2.registerUnchecked(Registries2.biomeSources, key, entry);
   }

   static {
      // The void entry comes back as DEFAULT_BINDING, and the next line keeps plains as
      // DEPRECATED_BINDING.
      DEFAULT_BINDING = createEntry(Biomes.THE_VOID, BiomeFactory.createVoid());
      DEPRECATED_BINDING = createEntry(Biomes.PLAINS, BiomeFactory.plains(false, false, false));
      // The plains variants differ only in their flags: sunflower sets the first, snowy sets the
      // second, and ice spikes sets the second and third.
      createEntry(Biomes.SUNFLOWER_PLAINS, BiomeFactory.plains(true, false, false));
      createEntry(Biomes.SNOWY_PLAINS, BiomeFactory.plains(false, true, false));
      createEntry(Biomes.ICE_SPIKES, BiomeFactory.plains(false, true, true));
      createEntry(Biomes.DESERT, BiomeFactory.createDesert());
      createEntry(Biomes.SWAMP, BiomeFactory.createSwamp());
      // The forest variants change flags the same way: flower forest sets the third, birch the
      // first, and old-growth birch the first and second.
      createEntry(Biomes.FOREST, BiomeFactory.forest(false, false, false));
      createEntry(Biomes.FLOWER_FOREST, BiomeFactory.forest(false, false, true));
      createEntry(Biomes.BIRCH_FOREST, BiomeFactory.forest(true, false, false));
      createEntry(Biomes.DARK_FOREST, BiomeFactory.createDarkForest());
      createEntry(Biomes.OLD_GROWTH_BIRCH_FOREST, BiomeFactory.forest(true, true, false));
      // The taiga factories take a single flag: false for pine, true for spruce, and true for the
      // snowy taiga below.
      createEntry(Biomes.OLD_GROWTH_PINE_TAIGA, BiomeFactory.createTaigaHills(false));
      createEntry(Biomes.OLD_GROWTH_SPRUCE_TAIGA, BiomeFactory.createTaigaHills(true));
      createEntry(Biomes.TAIGA, BiomeFactory.createTaiga(false));
      createEntry(Biomes.SNOWY_TAIGA, BiomeFactory.createTaiga(true));
      // savanna takes two flags: the plateau sets the second, and windswept savanna sets the
      // first.
      createEntry(Biomes.SAVANNA, BiomeFactory.savanna(false, false));
      createEntry(Biomes.SAVANNA_PLATEAU, BiomeFactory.savanna(false, true));
      createEntry(Biomes.WINDSWEPT_HILLS, BiomeFactory.windsweptHills(false));
      createEntry(Biomes.WINDSWEPT_GRAVELLY_HILLS, BiomeFactory.windsweptHills(false));
      createEntry(Biomes.WINDSWEPT_FOREST, BiomeFactory.windsweptHills(true));
      createEntry(Biomes.WINDSWEPT_SAVANNA, BiomeFactory.savanna(true, false));
      createEntry(Biomes.JUNGLE, BiomeFactory.jungle());
      createEntry(Biomes.SPARSE_JUNGLE, BiomeFactory.createSparseJungle());
      createEntry(Biomes.BAMBOO_JUNGLE, BiomeFactory.bambooJungle());
      // badlands gets true only for the wooded variant.
      createEntry(Biomes.BADLANDS, BiomeFactory.badlands(false));
      createEntry(Biomes.ERODED_BADLANDS, BiomeFactory.badlands(false));
      createEntry(Biomes.WOODED_BADLANDS, BiomeFactory.badlands(true));
      createEntry(Biomes.MEADOW, BiomeFactory.createMountainMeadow());
      createEntry(Biomes.GROVE, BiomeFactory.createSnowyForest());
      createEntry(Biomes.SNOWY_SLOPES, BiomeFactory.createSnowySlope());
      createEntry(Biomes.FROZEN_PEAKS, BiomeFactory.createSnowyPeaks());
      createEntry(Biomes.JAGGED_PEAKS, BiomeFactory.createSnowyRidge());
      createEntry(Biomes.STONY_PEAKS, BiomeFactory.createRockyMountain());
      // Rivers and oceans pass true for their frozen or deep variant, false otherwise; the warm
      // ocean takes no flag.
      createEntry(Biomes.RIVER, BiomeFactory.createRiver(false));
      createEntry(Biomes.FROZEN_RIVER, BiomeFactory.createRiver(true));
      // beach sets its first flag for the snowy variant and its second for the stony shore.
      createEntry(Biomes.BEACH, BiomeFactory.beach(false, false));
      createEntry(Biomes.SNOWY_BEACH, BiomeFactory.beach(true, false));
      createEntry(Biomes.STONY_SHORE, BiomeFactory.beach(false, true));
      createEntry(Biomes.MUSHROOM_FIELDS, BiomeFactory.createMushroomFields());
      createEntry(Biomes.OCEAN, BiomeFactory.createTemperateOcean(false));
      createEntry(Biomes.DEEP_OCEAN, BiomeFactory.createTemperateOcean(true));
      createEntry(Biomes.COLD_OCEAN, BiomeFactory.createColdOcean(false));
      createEntry(Biomes.DEEP_COLD_OCEAN, BiomeFactory.createColdOcean(true));
      createEntry(Biomes.FROZEN_OCEAN, BiomeFactory.createFrozenOcean(false));
      createEntry(Biomes.DEEP_FROZEN_OCEAN, BiomeFactory.createFrozenOcean(true));
      createEntry(Biomes.LUKEWARM_OCEAN, BiomeFactory.createLukewarmOcean(false));
      createEntry(Biomes.DEEP_LUKEWARM_OCEAN, BiomeFactory.createLukewarmOcean(true));
      createEntry(Biomes.WARM_OCEAN, BiomeFactory.createWarmOcean());
      createEntry(Biomes.DRIPSTONE_CAVES, BiomeFactory.createCaves());
      createEntry(Biomes.LUSH_CAVES, BiomeFactory.createLushCaves());
      // The Nether entries come from NetherBiomes, and the End entries below come from
      // WorldPresets, not BiomeFactory.
      createEntry(Biomes.NETHER_WASTES, NetherBiomes.netherWastes());
      createEntry(Biomes.WARPED_FOREST, NetherBiomes.warpedForest());
      createEntry(Biomes.CRIMSON_FOREST, NetherBiomes.crimsonForest());
      createEntry(Biomes.SOUL_SAND_VALLEY, NetherBiomes.soulSandValley());
      createEntry(Biomes.BASALT_DELTAS, NetherBiomes.basaltDeltas());
      createEntry(Biomes.THE_END, WorldPresets.theEnd());
      createEntry(Biomes.END_HIGHLANDS, WorldPresets.endHighlands());
      createEntry(Biomes.END_MIDLANDS, WorldPresets.endMidlands());
      createEntry(Biomes.SMALL_END_ISLANDS, WorldPresets.smallEndIslands());
      createEntry(Biomes.END_BARRENS, WorldPresets.endBarrens());
   }
}

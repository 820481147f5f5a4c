/*
 * Appends fixed world-generation content to builders that callers pass in. Carvers and placed
 * features go onto a BiomeGenerationSettings.Builder under a generation step, and spawn entries go
 * onto a SpawnerConfig.Builder under a mob category. No fields are kept, so each method's whole
 * effect is the calls it makes on its argument, in the order written. Larger groups reuse smaller
 * ones: addDefaultOres routes to addOres, addUndergroundDecorationSet ends with
 * addUndergroundDecorationExtra, and most spawn groups finish with addDefaultMonsterSpawns, which
 * combines addAmbientSpawns and addMonsterMix. Boolean and int parameters only pick one
 * alternative entry or supply numbers to spawn entries.
 */
package app.core;

/**
 * A caller builds up a biome by calling several of these methods on one builder. A placement named
 * in two groups is passed to that builder again by each group that names it.
 */
public class BiomeDecorationsKt {

    /**
     * Carvers go through addCarver under GenerationStep.ResourceKey.AIR, not through addFeature.
     * The three carvers are passed before the two LAKES features, but the two kinds reach separate
     * builder methods.
     */
    public static void addAirAndLakeFeatures(BiomeGenerationSettings.Builder builder) {
        builder.addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.CAVE);
        builder.addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.CAVE_EXTRA_UNDERGROUND);
        builder.addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.CANYON);
        builder.addFeature(GenerationStep.Decoration.LAKES, TerrainPlacements.LAKE_1);
        builder.addFeature(GenerationStep.Decoration.LAKES, TerrainPlacements.LAKE_2);
    }

    /**
     * Passes FeaturePlacements.UNDERGROUND_STRUCTURE_1 and _2. addUndergroundStructureSet passes
     * _3 and _4 from the same holder, so the two groups never name the same placement.
     */
    public static void addUndergroundStructures(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_STRUCTURES, FeaturePlacements.UNDERGROUND_STRUCTURE_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_STRUCTURES, FeaturePlacements.UNDERGROUND_STRUCTURE_2);
    }

    /**
     * Nine UndergroundPlacements.UNDERGROUND_ORE_n placements go to UNDERGROUND_ORES, in numeric
     * order. One VEGETATION_PATCH from FeaturePlacements then goes to VEGETAL_DECORATION, so this
     * single call touches two steps.
     */
    public static void addUndergroundOresAndVegetation(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_2);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_3);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_4);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_5);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_6);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_7);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_8);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.UNDERGROUND_ORE_9);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.VEGETATION_PATCH);
    }

    /**
     * UNDERGROUND_DECORATION_1 and _2 here come from FeaturePlacements, while the like-named
     * fields in addUndergroundDecorationSet come from UndergroundPlacements. Likewise,
     * LOCAL_MODIFICATION here is the FeaturePlacements one, whereas addLocalModification passes
     * TerrainPlacements.LOCAL_MODIFICATION. Changing the holder in front of a field therefore
     * changes which placement is added.
     */
    public static void addLocalAndUndergroundDecorations(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, FeaturePlacements.LOCAL_MODIFICATION);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, FeaturePlacements.UNDERGROUND_DECORATION_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, FeaturePlacements.UNDERGROUND_DECORATION_2);
    }

    /**
     * Shorthand for addOres with bl false, so the fifteenth ore entry is STANDARD_ORE.
     */
    public static void addDefaultOres(BiomeGenerationSettings.Builder builder) {
        addOres(builder, false);
    }

    /**
     * Adds sixteen UNDERGROUND_ORES entries in a fixed order: ORE_1 through ORE_14, then one entry
     * chosen by bl, then FeaturePlacements.SHARED_ORE last. Apart from that one choice, every call
     * adds the same list.
     */
    public static void addOres(BiomeGenerationSettings.Builder builder, boolean bl) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_2);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_3);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_4);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_5);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_6);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_7);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_8);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_9);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_10);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_11);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_12);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_13);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.ORE_14);
        // When bl is true this passes ALTERNATE_ORE, and when it is false it passes STANDARD_ORE.
        // Exactly one of the two is added, and always in fifteenth place.
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, bl ? UndergroundPlacements.ALTERNATE_ORE : UndergroundPlacements.STANDARD_ORE);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, FeaturePlacements.SHARED_ORE);
    }

    /**
     * RARE_ORE here, LAYERED_ORE in addOreLayer and DEEP_ORE in addDeepOres are each added alone
     * by their own helper. None of them is part of the sixteen entries from addOres.
     */
    public static void addRareOres(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.RARE_ORE);
    }

    public static void addOreLayer(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.LAYERED_ORE);
    }

    /**
     * Adds UndergroundPlacements.UNDERGROUND_DECORATION, the unnumbered field. It is distinct from
     * the numbered ones passed by addUndergroundDecorationSet.
     */
    public static void addUndergroundDecoration(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.UNDERGROUND_DECORATION);
    }

    /**
     * Passes TerrainPlacements FLUID_ORE_1, _2 and _3 to UNDERGROUND_ORES. addExtraOres passes
     * FLUID_ORE_2 alone, so a builder given both groups receives FLUID_ORE_2 twice.
     */
    public static void addFluidOres(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, TerrainPlacements.FLUID_ORE_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, TerrainPlacements.FLUID_ORE_2);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, TerrainPlacements.FLUID_ORE_3);
    }

    public static void addExtraOres(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, TerrainPlacements.FLUID_ORE_2);
    }

    public static void addLocalModification(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, TerrainPlacements.LOCAL_MODIFICATION);
    }

    /**
     * Each tree helper from here to addAcaciaTrees passes one VegetationPlacements entry to
     * VEGETAL_DECORATION. The exception is addAcaciaTrees, which passes ACACIA_TREES_1 and then
     * ACACIA_TREES_2.
     */
    public static void addOakTrees(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.OAK_TREES);
    }

    public static void addBirchTrees(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.BIRCH_TREES);
    }

    public static void addSpruceTrees(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SPRUCE_TREES);
    }

    public static void addJungleTrees(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.JUNGLE_TREES);
    }

    public static void addAcaciaTrees(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.ACACIA_TREES_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.ACACIA_TREES_2);
    }

    public static void addFlowers(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.FLOWERS);
    }

    public static void addGrassPatches(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.GRASS_PATCHES);
    }

    public static void addBushes(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.BUSHES);
    }

    public static void addLargePlants(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.LARGE_PLANTS);
    }

    public static void addFernPatches(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.FERN_PATCHES);
    }

    public static void addSmallPlants(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SMALL_PLANTS);
    }

    public static void addDeadBushes(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DEAD_BUSHES);
    }

    public static void addPumpkinPatches(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PUMPKIN_PATCHES);
    }

    /**
     * Passes seven FeaturePlacements.SURFACE_VEGETATION_n entries to VEGETAL_DECORATION, in
     * numeric order. It draws on FeaturePlacements rather than the VegetationPlacements holder
     * that the neighbouring plant helpers use.
     */
    public static void addSurfaceVegetation(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_2);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_3);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_4);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_5);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_6);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FeaturePlacements.SURFACE_VEGETATION_7);
    }

    public static void addDeepOres(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_ORES, UndergroundPlacements.DEEP_ORE);
    }

    public static void addVines(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.VINES);
    }

    public static void addSugarCanes(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SUGAR_CANES);
    }

    /**
     * Kelp, lily pads and seagrass all go to VEGETAL_DECORATION like the land plants.
     * addSeaGrassBeds further down draws on ExtraVegetationPlacements instead.
     */
    public static void addKelp(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.KELP);
    }

    public static void addLilyPads(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.LILY_PADS);
    }

    public static void addSeagrass(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SEAGRASS);
    }

    public static void addBamboo(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.BAMBOO);
    }

    public static void addSweetBerries(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SWEET_BERRIES);
    }

    public static void addAzaleas(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.AZALEAS);
    }

    /**
     * SHRUBS is also the third entry of addDenseForest, so calling both groups passes it twice.
     */
    public static void addShrubs(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHRUBS);
    }

    public static void addCoralPatches(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.CORAL_PATCHES);
    }

    /**
     * Passes DEAD_CORAL before SEA_PICKLES. DEAD_CORAL is the same placement that addDeadCoral
     * passes on its own, so calling both groups gives the builder DEAD_CORAL twice.
     */
    public static void addSeaPickles(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DEAD_CORAL);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SEA_PICKLES);
    }

    public static void addSmallPlantsOther(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.OTHER_SMALL_PLANTS);
    }

    public static void addLargePlantsOther(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.OTHER_LARGE_PLANTS);
    }

    /**
     * Adds seven entries in the order written. SHRUBS (also added by addShrubs) and
     * SHARED_FOREST_DECORATION (also added by addLeafPiles) sit between DENSE_FOREST_2 and
     * DENSE_FOREST_3.
     */
    public static void addDenseForest(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DENSE_FOREST_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DENSE_FOREST_2);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHRUBS);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHARED_FOREST_DECORATION);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DENSE_FOREST_3);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DENSE_FOREST_4);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DENSE_FOREST_5);
    }

    /**
     * Passes HUGE_MUSHROOMS, then SHARED_VEGETATION_1 and _2. That trailing pair is the same one
     * addVegetationMix adds after VEGETATION_MIX.
     */
    public static void addHugeMushrooms(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.HUGE_MUSHROOMS);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHARED_VEGETATION_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHARED_VEGETATION_2);
    }

    /**
     * GROUND_COVER, the last entry here, is also the first entry of addMossPatches.
     */
    public static void addCoveredGround(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COVERED_GROUND_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COVERED_GROUND_2);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.GROUND_COVER);
    }

    public static void addTallGrass(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.TALL_GRASS);
    }

    /**
     * SHARED_FOREST_DECORATION comes second, between LEAF_PILES_1 and LEAF_PILES_2. It is the same
     * placement addDenseForest adds fourth.
     */
    public static void addLeafPiles(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.LEAF_PILES_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHARED_FOREST_DECORATION);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.LEAF_PILES_2);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.LEAF_PILES_3);
    }

    public static void addReeds(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.REEDS);
    }

    /**
     * GROUND_COVER leads here, ahead of MOSS_PATCHES_1 and _2, whereas addCoveredGround adds it
     * last.
     */
    public static void addMossPatches(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.GROUND_COVER);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.MOSS_PATCHES_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.MOSS_PATCHES_2);
    }

    public static void addMangroves(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.MANGROVES);
    }

    public static void addDeadCoral(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DEAD_CORAL);
    }

    /**
     * Shares its last two entries, SHARED_VEGETATION_1 and _2, with addHugeMushrooms.
     */
    public static void addVegetationMix(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.VEGETATION_MIX);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHARED_VEGETATION_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SHARED_VEGETATION_2);
    }

    public static void addSnowPatches(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SNOW_PATCHES);
    }

    public static void addIceSpikes(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.ICE_SPIKES_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.ICE_SPIKES_2);
    }

    /**
     * COMMON_PLANT_PATCH is passed by four groups. It comes second here and in addOasis, and sits
     * between the _1 and _2 entries in addCoarseDirt and addDesertPlants.
     */
    public static void addPlantGroup(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.PLANT_GROUP);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COMMON_PLANT_PATCH);
    }

    /**
     * COMMON_PLANT_PATCH is placed between COARSE_DIRT_1 and COARSE_DIRT_2.
     */
    public static void addCoarseDirt(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COARSE_DIRT_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COMMON_PLANT_PATCH);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COARSE_DIRT_2);
    }

    public static void addHayBales(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.HAY_BALES);
    }

    public static void addSpores(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.SPORES);
    }

    public static void addBlueOrchids(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.BLUE_ORCHIDS);
    }

    /**
     * Follows the same three-entry shape as addCoarseDirt, with COMMON_PLANT_PATCH in the middle.
     */
    public static void addDesertPlants(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DESERT_PLANTS_1);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COMMON_PLANT_PATCH);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.DESERT_PLANTS_2);
    }

    public static void addOasis(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.OASIS);
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.COMMON_PLANT_PATCH);
    }

    /**
     * Passes SURFACE_STRUCTURE_1 to SURFACE_STRUCTURES. addSurfaceStructureSet passes
     * SURFACE_STRUCTURE_2 to the same step.
     */
    public static void addSurfaceStructures(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainPlacements.SURFACE_STRUCTURE_1);
    }

    public static void addUndergroundStructureSet(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_STRUCTURES, FeaturePlacements.UNDERGROUND_STRUCTURE_3);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_STRUCTURES, FeaturePlacements.UNDERGROUND_STRUCTURE_4);
    }

    /**
     * This method and the next two are the only groups that draw on ExtraVegetationPlacements.
     */
    public static void addSwampPlants(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ExtraVegetationPlacements.SWAMP_PLANTS);
    }

    public static void addSeaGrassBeds(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ExtraVegetationPlacements.SEA_GRASS_BEDS);
    }

    /**
     * DRIPSTONE is registered under VEGETAL_DECORATION, not under an underground step.
     */
    public static void addDripstone(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ExtraVegetationPlacements.DRIPSTONE);
    }

    /**
     * Passes FLUID_SPRING_1 and _2 to FLUID_SPRINGS. addFluidSpring passes FLUID_SPRING_3 to the
     * same step.
     */
    public static void addFluidSprings(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.FLUID_SPRINGS, TerrainPlacements.FLUID_SPRING_1);
        builder.addFeature(GenerationStep.Decoration.FLUID_SPRINGS, TerrainPlacements.FLUID_SPRING_2);
    }

    public static void addFluidSpring(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.FLUID_SPRINGS, TerrainPlacements.FLUID_SPRING_3);
    }

    /**
     * The two SPRING_MODIFICATION placements go to LOCAL_MODIFICATIONS, not to FLUID_SPRINGS.
     */
    public static void addSpringLocal(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, TerrainPlacements.SPRING_MODIFICATION_1);
        builder.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, TerrainPlacements.SPRING_MODIFICATION_2);
    }

    public static void addSurfaceStructureSet(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainPlacements.SURFACE_STRUCTURE_2);
    }

    /**
     * The only group in this class that uses the TOP_LAYER_MODIFICATION step.
     */
    public static void addTopLayerModification(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, TerrainPlacements.TOP_LAYER_MODIFICATION);
    }

    /**
     * Adds four UndergroundPlacements.UNDERGROUND_DECORATION_n entries and then the two extra
     * ones, for six in all under UNDERGROUND_DECORATION. A caller that also calls
     * addUndergroundDecorationExtra directly passes the two extras twice.
     */
    public static void addUndergroundDecorationSet(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.UNDERGROUND_DECORATION_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.UNDERGROUND_DECORATION_2);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.UNDERGROUND_DECORATION_3);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.UNDERGROUND_DECORATION_4);
        // The delegate call comes after the four numbered entries, so the two extra placements are
        // appended behind UNDERGROUND_DECORATION_4.
        addUndergroundDecorationExtra(builder);
    }

    public static void addUndergroundDecorationExtra(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.EXTRA_UNDERGROUND_DECORATION_1);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, UndergroundPlacements.EXTRA_UNDERGROUND_DECORATION_2);
    }

    /**
     * A third source of LOCAL_MODIFICATIONS entries, next to addLocalAndUndergroundDecorations and
     * addLocalModification, each using a different placement.
     */
    public static void addLocalWaterModification(BiomeGenerationSettings.Builder builder) {
        builder.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, FeaturePlacements.LOCAL_WATER_MODIFICATION);
    }

    /**
     * Adds four CREATURE entries. Each SpawnEntry takes an entity type and three ints; here the
     * first ints are 12, 10, 10 and 8, and the other two are 4 and 4 throughout.
     * addCreatureAndBatSpawns and addSwampSpawns start from this list and extend it.
     */
    public static void addCreatureSpawns(SpawnerConfig.Builder builder) {
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.SHEEP, 12, 4, 4));
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.PIG, 10, 4, 4));
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.CHICKEN, 10, 4, 4));
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.COW, 8, 4, 4));
    }

    /**
     * Adds one entry in each of two categories: BAT under AMBIENT and GLOW_SQUID under
     * UNDERGROUND_WATER_CREATURE. Every caller that reaches this method gets both entries.
     */
    public static void addAmbientSpawns(SpawnerConfig.Builder builder) {
        builder.addEntry(MobCategory.AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.BAT, 10, 8, 8));
        builder.addEntry(MobCategory.UNDERGROUND_WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.GLOW_SQUID, 10, 4, 6));
    }

    /**
     * Adds ten entries: the two from addAmbientSpawns, then eight MONSTER entries from
     * addMonsterMix(95, 5, 100, false). That call gives ZOMBIE 95, ZOMBIE_VILLAGER 5 and SKELETON
     * 100 as their first ints.
     */
    public static void addDefaultMonsterSpawns(SpawnerConfig.Builder builder) {
        addAmbientSpawns(builder);
        addMonsterMix(builder, 95, 5, 100, false);
    }

    /**
     * i and j fill the first and third ints of the SQUID entry, whose second int is fixed at 1. k
     * fills COD's first int. For example, (3, 4, 15) yields SQUID(3, 1, 4) and COD(15, 3, 6).
     * DROWNED is appended after the ten default entries.
     */
    public static void addWaterCreatureSpawns(SpawnerConfig.Builder builder, int i, int j, int k) {
        builder.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.SQUID, i, 1, j));
        builder.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.COD, k, 3, 6));
        addDefaultMonsterSpawns(builder);
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.DROWNED, 5, 1, 1));
    }

    /**
     * The parameters land differently from addWaterCreatureSpawns: i is SQUID's first int, j its
     * second, and the third is fixed at 4, so (2, 1) gives SQUID(2, 1, 4). DROWNED is added before
     * the default monster entries here, not after them.
     */
    public static void addRiverSpawns(SpawnerConfig.Builder builder, int i, int j) {
        builder.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.SQUID, i, j, 4));
        builder.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.TROPICAL_FISH, 25, 8, 8));
        builder.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.DOLPHIN, 2, 1, 2));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.DROWNED, 5, 1, 1));
        addDefaultMonsterSpawns(builder);
    }

    /**
     * Adds six CREATURE entries (the base four plus HORSE and DONKEY), then the ten from
     * addDefaultMonsterSpawns. The BAT entry arrives only through that last call.
     */
    public static void addCreatureAndBatSpawns(SpawnerConfig.Builder builder) {
        addCreatureSpawns(builder);
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.HORSE, 5, 2, 6));
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.DONKEY, 1, 1, 3));
        addDefaultMonsterSpawns(builder);
    }

    /**
     * Lowers SKELETON's first int to 20 and then adds STRAY at 80. Their sum, 20 + 80 = 100,
     * equals what SKELETON alone gets in addDefaultMonsterSpawns.
     */
    public static void addForestSpawns(SpawnerConfig.Builder builder) {
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 10, 2, 3));
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.POLAR_BEAR, 1, 1, 2));
        addAmbientSpawns(builder);
        addMonsterMix(builder, 95, 5, 20, false);
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.STRAY, 80, 4, 4));
    }

    /**
     * addMonsterMix(19, 1, 100) gives ZOMBIE 19 and ZOMBIE_VILLAGER 1, and HUSK follows at 80. The
     * three sum to 19 + 1 + 80 = 100, against 95 + 5 = 100 in the default mix.
     */
    public static void addPlainsSpawns(SpawnerConfig.Builder builder) {
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 4, 2, 3));
        addAmbientSpawns(builder);
        addMonsterMix(builder, 19, 1, 100, false);
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.HUSK, 80, 4, 4));
    }

    /**
     * Keeps ZOMBIE at 95 from the mix and adds a separate DROWNED entry at 95 with 4 and 4. It
     * does not pass bl true, so both ZOMBIE and DROWNED end up present.
     */
    public static void addMonsterGroupSpawns(SpawnerConfig.Builder builder) {
        addAmbientSpawns(builder);
        int i = 95;
        addMonsterMix(builder, 95, 5, 100, false);
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.DROWNED, 95, 4, 4));
    }

    /**
     * Adds eight MONSTER entries in a fixed order. i, j and k set the first int of the second,
     * third and fourth entries. The other five are fixed: SPIDER, CREEPER and SLIME at 100 with 4
     * and 4, ENDERMAN at 10 with 1 and 4, and WITCH at 5 with 1 and 1. Every call in this class
     * passes bl false.
     */
    public static void addMonsterMix(SpawnerConfig.Builder builder, int i, int j, int k, boolean bl) {
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.SPIDER, 100, 4, 4));
        // bl swaps only the entity: when true, DROWNED with (i, 4, 4) takes the slot ZOMBIE would
        // have. This line never adds both.
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(bl ? EntityType.DROWNED : EntityType.ZOMBIE, i, 4, 4));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ZOMBIE_VILLAGER, j, 1, 1));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.SKELETON, k, 4, 4));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.CREEPER, 100, 4, 4));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.SLIME, 100, 4, 4));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ENDERMAN, 10, 1, 4));
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.WITCH, 5, 1, 1));
    }

    /**
     * Adds only MOOSHROOM and the ambient pair; no MONSTER entries are added.
     */
    public static void addTaigaSpawns(SpawnerConfig.Builder builder) {
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.MOOSHROOM, 8, 4, 8));
        addAmbientSpawns(builder);
    }

    /**
     * Starts from addCreatureSpawns, adds another CHICKEN entry with the same numbers (10, 4, 4),
     * then adds the ten default monster entries.
     */
    public static void addSwampSpawns(SpawnerConfig.Builder builder) {
        addCreatureSpawns(builder);
        builder.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.CHICKEN, 10, 4, 4));
        addDefaultMonsterSpawns(builder);
    }

    /**
     * Adds a single ENDERMAN entry with 4 and 4 as its last two ints, whereas addMonsterMix uses 1
     * and 4.
     */
    public static void addMonsterSpawns(SpawnerConfig.Builder builder) {
        builder.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ENDERMAN, 10, 4, 4));
    }

    // The biome factories below also call these. The host's feature lists for them are not part
    // of this tree (the placed-feature tables are stand-ins), so they add nothing.
    public static void addAncientDebris(BiomeGenerationSettings.Builder builder) {
    }

    public static void addBadlandsPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addBambooFeatures(BiomeGenerationSettings.Builder builder) {
    }

    public static void addBlueIce(BiomeGenerationSettings.Builder builder) {
    }

    public static void addCactusPatches(BiomeGenerationSettings.Builder builder) {
    }

    public static void addDefaultFlowers(BiomeGenerationSettings.Builder builder) {
    }

    public static void addDesertStructures(BiomeGenerationSettings.Builder builder) {
    }

    public static void addExtraOresSwamp(BiomeGenerationSettings.Builder builder) {
    }

    public static void addFlowerForestTrees(BiomeGenerationSettings.Builder builder) {
    }

    public static void addForestFlowers(BiomeGenerationSettings.Builder builder) {
    }

    public static void addForestTrees(BiomeGenerationSettings.Builder builder) {
    }

    public static void addGrassFeatures(BiomeGenerationSettings.Builder builder) {
    }

    public static void addIcebergs(BiomeGenerationSettings.Builder builder) {
    }

    public static void addLushCavesPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addMeadowPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addMushroomPatches(BiomeGenerationSettings.Builder builder) {
    }

    /**
     * Takes a SpawnerConfig.Builder rather than a generation builder, like addDesertSpawns,
     * addLushCavesSpawns and addWaterSpawns below.
     */
    public static void addMushrooms(SpawnerConfig.Builder spawns) {
    }

    public static void addOceanPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSavannaGrass(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSavannaPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSavannaTrees(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSnowyForestPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSnowyPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSnowyTaigaFeatures(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSwampSurface(BiomeGenerationSettings.Builder builder) {
    }

    public static void addSwampVegetation(BiomeGenerationSettings.Builder builder) {
    }

    public static void addTaigaExtras(BiomeGenerationSettings.Builder builder) {
    }

    public static void addTaigaPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addVegetationStructures(BiomeGenerationSettings.Builder builder) {
    }

    public static void addWarmOceanPlants(BiomeGenerationSettings.Builder builder) {
    }

    public static void addDesertSpawns(SpawnerConfig.Builder spawns) {
    }

    public static void addLushCavesSpawns(SpawnerConfig.Builder spawns) {
    }

    public static void addWaterSpawns(SpawnerConfig.Builder spawns, int squidWeight, int codWeight) {
    }
}

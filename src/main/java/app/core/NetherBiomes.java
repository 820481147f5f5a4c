/*
 * Builds five nether biome definitions. Each static factory assembles a spawner table, a
 * generation builder of carvers and features, and an effects block of colours, particle and sounds
 * into a Biome. Numeric effect values come from the public static volatile long fields, which the
 * static block fills once at class load. Each factory decodes its own fields by XORing them with
 * one 64-bit key that only it uses, and every field is read by exactly one factory. Because the
 * fields are volatile and reassignable, a call decodes whatever value is stored when it runs, and
 * the factories share no other state.
 */
package app.core;

/**
 * Nether biome definitions. Numeric settings are kept XOR-masked and decoded where they are used.
 */
public class NetherBiomes {
    /**
     * This field and the four below it are read only by netherWastes with key 0x3c1956e0c81ad78cL:
     * the first three become fog, water and water-fog colours from the low 32 bits, and the last
     * two are read as doubles from all 64 bits for the mood and additions sounds.
     */
    public static volatile long netherCeilingY;
    public static volatile long netherFloorY;
    public static volatile long netherBottomY;
    public static volatile long lavaLevelY;
    public static volatile long ghastSpawnWeight;
    /**
     * This field through skyFogDensity are read only by soulSandValley with key
     * 0x7cebf439795601faL; this one and magmaDamage form the shared spawn-cost pair, the next
     * three the colours, fogEnd the ash particle float, and the last two the sound doubles.
     */
    public static volatile long piglinSpawnWeight;
    public static volatile long magmaDamage;
    public static volatile long soulSandDepth;
    public static volatile long basaltDepth;
    public static volatile long fogStart;
    public static volatile long fogEnd;
    public static volatile long wastesTemperature;
    public static volatile long skyFogDensity;
    /**
     * This field through waterColorFactor belong to basaltDeltas and its key 0xbfd80ed77444c2eeL,
     * decoded in declaration order as three colours, a white-ash particle float and two sound
     * doubles.
     */
    public static volatile long ambientLightLevel;
    public static volatile long foliageRed;
    public static volatile long foliageGreen;
    public static volatile long foliageBlue;
    public static volatile long skyColorFactor;
    public static volatile long waterColorFactor;
    /**
     * This field through flowerChance belong to crimsonForest and its key 0xd0f65e2c134deb0aL,
     * decoded in declaration order as three colours, a spore particle float and two sound doubles.
     */
    public static volatile long grassColorTint;
    public static volatile long leafColorTint;
    public static volatile long undergroundDensity;
    public static volatile long decorationChance;
    public static volatile long treeChance;
    public static volatile long flowerChance;
    /**
     * This field through fogEndDistance belong to warpedForest and its key 0x8d9cded86bfab219L;
     * this one gives the second Enderman spawn-cost value, the next three the colours,
     * netherrackRatio the spore float, and the last two the sound doubles.
     */
    public static volatile long mushroomChance;
    public static volatile long portalWeight;
    public static volatile long crimsonSpread;
    public static volatile long warpedSpread;
    public static volatile long netherrackRatio;
    public static volatile long glowstoneRatio;
    /**
     * Given its value in the declaration, which runs before the static block because static
     * initialisers run in textual order; the block never assigns this field.
     */
    public static volatile long fogEndDistance = -5613062657124323240L;

    static {
        // Runs once at class initialisation, before any factory can read the fields. Each value is
        // stored already XORed with its factory's key, so a replacement must be the wanted bits
        // XOR that key. For a colour decoded as (int)(x ^ 0x3c1956e0c81ad78cL), a wanted
        // 0x12345678 needs low 32 bits of 0x12345678 ^ 0xc81ad78c = 0xda2e81f4.
        glowstoneRatio = -3630782178461568487L;
        netherrackRatio = -8242468197231278928L;
        warpedSpread = -8242468196890659069L;
        crimsonSpread = -8242468196888627414L;
        portalWeight = -8242468196892424963L;
        mushroomChance = -5610809444997813087L;
        flowerChance = -1193201336428041909L;
        treeChance = -8001104144581661942L;
        decorationChance = -3389418125681154105L;
        undergroundDensity = -3389418126151063543L;
        leafColorTint = -3389418126154600903L;
        grassColorTint = -3389418126151868946L;
        waterColorFactor = -9196714035122913105L;
        skyColorFactor = -11242680537005330L;
        foliageBlue = -4622928699678451707L;
        foliageGreen = -4622928698965975650L;
        foliageRed = -4622928698964588579L;
        ambientLightLevel = -4622928698960792566L;
        skyFogDensity = 4858627129110463419L;
        wastesTemperature = 4389870789488673274L;
        fogEnd = 9001556806997822775L;
        fogStart = 9001556807915488959L;
        basaltDepth = 9001556807915865289L;
        soulSandDepth = 9001556807917336350L;
        magmaDamage = 4839336646621344457L;
        piglinSpawnWeight = 4831678912481224604L;
        ghastSpawnWeight = 261188403330569677L;
        lavaLevelY = 8942274058550695820L;
        netherBottomY = 4330588040124292996L;
        netherFloorY = 4330588040123634367L;
        netherCeilingY = 4330588040124014952L;
    }

    /**
     * Builds the nether wastes biome from five MONSTER entries and one CREATURE entry, a feature
     * list extended by two helper calls, and effects decoded with key 0x3c1956e0c81ad78cL. The
     * builder is finished only in the return line, so the helper calls must run before
     * builder.build().
     */
    public static Biome netherWastes() {
        // Each SpawnEntry gets an entity type and three integers passed through unchanged; no
        // spawn costs are added in this factory.
        SpawnerConfig spawners = new SpawnerConfig.Builder().addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.GHAST, 50, 4, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ZOMBIFIED_PIGLIN, 100, 4, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.MAGMA_CUBE, 2, 4, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ENDERMAN, 1, 4, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.PIGLIN, 15, 4, 4)).addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.STRIDER, 60, 1, 2)).build();
        BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder().addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.NETHER_CAVE).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, LavaSpringFeatures.SPRING_LAVA);
        // Called between the lava spring and the underground features; crimsonForest and
        // warpedForest call the same helper at this point, and the other two factories do not call
        // it.
        BiomeDecorationsKt.addIceSpikes(builder);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_OPEN).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_SOUL_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE_EXTRA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, MushroomFeatures.BROWN_MUSHROOM_NETHER).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, MushroomFeatures.RED_MUSHROOM_NETHER).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_MAGMA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_CLOSED);
        // Appends a shared underground set after the biome-specific features; basaltDeltas calls
        // addAncientDebris instead.
        BiomeDecorationsKt.addUndergroundDecorationSet(builder);
        // The int cast keeps only the low 32 bits for the colours, while the sound values
        // reinterpret all 64 bits as a double. A change to the high half of lavaLevelY alters the
        // mood value, but a change to the high half of netherCeilingY leaves the fog colour
        // unchanged. Temperature and the computeColor argument are both 2.0F, and SoundLoopConfig
        // gets 6000 and 8, as in all five factories.
        return new Biome.Builder().precipitation(Biome.Precipitation.NONE).category(Biome.Category.NETHER).temperature(2.0F).downfall(0.0F).effects(new BiomeEffects.Builder().fogColor((int)(netherCeilingY ^ 0x3c1956e0c81ad78cL)).waterColor((int)(netherFloorY ^ 0x3c1956e0c81ad78cL)).waterFogColor((int)(netherBottomY ^ 0x3c1956e0c81ad78cL)).skyColor(BiomeFactory.computeColor(2.0F)).loopSound(SoundEvents.NETHER_WASTES_LOOP).moodSound(new SoundLoopConfig(SoundEvents.NETHER_WASTES_MOOD, 6000, 8, Double.longBitsToDouble(lavaLevelY ^ 0x3c1956e0c81ad78cL))).additionsSound(new AmbientSoundConfig(SoundEvents.NETHER_WASTES_ADDITIONS, Double.longBitsToDouble(ghastSpawnWeight ^ 0x3c1956e0c81ad78cL))).music(ItemCooldowns.create(SoundEvents.NETHER_WASTES_MUSIC)).build()).spawnSettings(spawners).generationSettings(builder.build()).build();
    }

    /**
     * Builds the soul sand valley with key 0x7cebf439795601faL; unlike netherWastes it adds spawn
     * costs and an ash ambient particle, and it calls no helper between feature groups.
     */
    public static Biome soulSandValley() {
        // Decoded once and reused: all four addSpawnCost calls get this same cost and charge pair,
        // so changing piglinSpawnWeight or magmaDamage affects all four entity types together.
        double cost = Double.longBitsToDouble(piglinSpawnWeight ^ 0x7cebf439795601faL);
        double charge = Double.longBitsToDouble(magmaDamage ^ 0x7cebf439795601faL);
        SpawnerConfig spawners = new SpawnerConfig.Builder().addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.SKELETON, 20, 5, 5)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.GHAST, 50, 4, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ENDERMAN, 1, 4, 4)).addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.STRIDER, 60, 1, 2)).addSpawnCost(EntityType.SKELETON, cost, charge).addSpawnCost(EntityType.GHAST, cost, charge).addSpawnCost(EntityType.ENDERMAN, cost, charge).addSpawnCost(EntityType.STRIDER, cost, charge).build();
        // The whole feature list is one chain here, with BASALT_PILLAR under LOCAL_MODIFICATIONS
        // and ORE_SOUL_SAND last, before the shared underground set is appended.
        BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder().addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.NETHER_CAVE).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, LavaSpringFeatures.SPRING_LAVA).addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, NetherFeatures.BASALT_PILLAR).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_OPEN).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_SOUL_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE_EXTRA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_CRIMSON_ROOTS).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_MAGMA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_CLOSED).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_SOUL_SAND);
        BiomeDecorationsKt.addUndergroundDecorationSet(builder);
        // The ash particle weight is Float.intBitsToFloat of the low 32 bits of fogEnd XOR the
        // key; the other values follow the int-colour and double-sound pattern of netherWastes.
        return new Biome.Builder().precipitation(Biome.Precipitation.NONE).category(Biome.Category.NETHER).temperature(2.0F).downfall(0.0F).effects(new BiomeEffects.Builder().fogColor((int)(soulSandDepth ^ 0x7cebf439795601faL)).waterColor((int)(basaltDepth ^ 0x7cebf439795601faL)).waterFogColor((int)(fogStart ^ 0x7cebf439795601faL)).skyColor(BiomeFactory.computeColor(2.0F)).ambientParticle(new WeightedOption(ParticleTypes.ASH, Float.intBitsToFloat((int) (fogEnd ^ 0x7cebf439795601faL)))).loopSound(SoundEvents.SOUL_SAND_VALLEY_LOOP).moodSound(new SoundLoopConfig(SoundEvents.SOUL_SAND_VALLEY_MOOD, 6000, 8, Double.longBitsToDouble(wastesTemperature ^ 0x7cebf439795601faL))).additionsSound(new AmbientSoundConfig(SoundEvents.SOUL_SAND_VALLEY_ADDITIONS, Double.longBitsToDouble(skyFogDensity ^ 0x7cebf439795601faL))).music(ItemCooldowns.create(SoundEvents.SOUL_SAND_VALLEY_MUSIC)).build()).spawnSettings(spawners).generationSettings(builder.build()).build();
    }

    /**
     * Builds the basalt deltas with key 0xbfd80ed77444c2eeL; it is the only factory that adds
     * SURFACE_STRUCTURES features and ends with addAncientDebris rather than the shared
     * underground set.
     */
    public static Biome basaltDeltas() {
        // Three entries only, with no spawn costs; GHAST gets different integers here than in the
        // other factories.
        SpawnerConfig spawners = new SpawnerConfig.Builder().addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.GHAST, 40, 1, 1)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.MAGMA_CUBE, 100, 2, 5)).addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.STRIDER, 60, 1, 2)).build();
        BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder().addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.NETHER_CAVE).addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, NetherFeatures.DELTA).addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, NetherFeatures.SMALL_BASALT_COLUMNS).addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, NetherFeatures.LARGE_BASALT_COLUMNS).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.BASALT_BLOBS).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.BLACKSTONE_BLOBS).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_DELTA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_SOUL_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE_EXTRA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, MushroomFeatures.BROWN_MUSHROOM_NETHER).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, MushroomFeatures.RED_MUSHROOM_NETHER).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_MAGMA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_CLOSED_DOUBLE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_GOLD_DELTAS).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_QUARTZ_DELTAS);
        BiomeDecorationsKt.addAncientDebris(builder);
        // Same decode layout as the other factories: three int colours, a white-ash particle
        // float, then two doubles for the mood and additions sounds.
        return new Biome.Builder().precipitation(Biome.Precipitation.NONE).category(Biome.Category.NETHER).temperature(2.0F).downfall(0.0F).effects(new BiomeEffects.Builder().fogColor((int)(ambientLightLevel ^ 0xbfd80ed77444c2eeL)).waterColor((int)(foliageRed ^ 0xbfd80ed77444c2eeL)).waterFogColor((int)(foliageGreen ^ 0xbfd80ed77444c2eeL)).skyColor(BiomeFactory.computeColor(2.0F)).ambientParticle(new WeightedOption(ParticleTypes.WHITE_ASH, Float.intBitsToFloat((int) (foliageBlue ^ 0xbfd80ed77444c2eeL)))).loopSound(SoundEvents.BASALT_DELTAS_LOOP).moodSound(new SoundLoopConfig(SoundEvents.BASALT_DELTAS_MOOD, 6000, 8, Double.longBitsToDouble(skyColorFactor ^ 0xbfd80ed77444c2eeL))).additionsSound(new AmbientSoundConfig(SoundEvents.BASALT_DELTAS_ADDITIONS, Double.longBitsToDouble(waterColorFactor ^ 0xbfd80ed77444c2eeL))).music(ItemCooldowns.create(SoundEvents.BASALT_DELTAS_MUSIC)).build()).spawnSettings(spawners).generationSettings(builder.build()).build();
    }

    /**
     * Builds the crimson forest with key 0xd0f65e2c134deb0aL; vegetal features come after the
     * underground ones in the same chain, and PATCH_SOUL_FIRE is left out, unlike in warpedForest.
     */
    public static Biome crimsonForest() {
        // Four entries and no spawn costs; ZOMBIFIED_PIGLIN and PIGLIN get different integers here
        // than in netherWastes.
        SpawnerConfig spawners = new SpawnerConfig.Builder().addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ZOMBIFIED_PIGLIN, 1, 2, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.HOGLIN, 9, 3, 4)).addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.PIGLIN, 5, 3, 4)).addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.STRIDER, 60, 1, 2)).build();
        BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder().addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.NETHER_CAVE).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, LavaSpringFeatures.SPRING_LAVA);
        BiomeDecorationsKt.addIceSpikes(builder);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_OPEN).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE_EXTRA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_MAGMA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_CLOSED).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, NetherFeatures.WEEPING_VINES).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FungusFeatures.CRIMSON_FUNGI).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, NetherFeatures.CRIMSON_FOREST_VEGETATION);
        BiomeDecorationsKt.addUndergroundDecorationSet(builder);
        // decorationChance feeds the crimson spore particle float, and treeChance and flowerChance
        // feed the mood and additions doubles.
        return new Biome.Builder().precipitation(Biome.Precipitation.NONE).category(Biome.Category.NETHER).temperature(2.0F).downfall(0.0F).effects(new BiomeEffects.Builder().fogColor((int)(grassColorTint ^ 0xd0f65e2c134deb0aL)).waterColor((int)(leafColorTint ^ 0xd0f65e2c134deb0aL)).waterFogColor((int)(undergroundDensity ^ 0xd0f65e2c134deb0aL)).skyColor(BiomeFactory.computeColor(2.0F)).ambientParticle(new WeightedOption(ParticleTypes.CRIMSON_SPORE, Float.intBitsToFloat((int) (decorationChance ^ 0xd0f65e2c134deb0aL)))).loopSound(SoundEvents.CRIMSON_FOREST_LOOP).moodSound(new SoundLoopConfig(SoundEvents.CRIMSON_FOREST_MOOD, 6000, 8, Double.longBitsToDouble(treeChance ^ 0xd0f65e2c134deb0aL))).additionsSound(new AmbientSoundConfig(SoundEvents.CRIMSON_FOREST_ADDITIONS, Double.longBitsToDouble(flowerChance ^ 0xd0f65e2c134deb0aL))).music(ItemCooldowns.create(SoundEvents.CRIMSON_FOREST_MUSIC)).build()).spawnSettings(spawners).generationSettings(builder.build()).build();
    }

    /**
     * Builds the warped forest with key 0x8d9cded86bfab219L; it reads seven masked fields, the
     * most of any factory, including fogEndDistance.
     */
    public static Biome warpedForest() {
        // Only the second spawn-cost value is masked; the first is the literal 1.0 passed below.
        double charge = Double.longBitsToDouble(mushroomChance ^ 0x8d9cded86bfab219L);
        // A spawn cost is set for ENDERMAN only; STRIDER gets none.
        SpawnerConfig spawners = new SpawnerConfig.Builder().addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.ENDERMAN, 1, 4, 4)).addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.STRIDER, 60, 1, 2)).addSpawnCost(EntityType.ENDERMAN, 1.0, charge).build();
        BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder().addCarver(GenerationStep.ResourceKey.AIR, CarverConfigs.NETHER_CAVE).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, LavaSpringFeatures.SPRING_LAVA);
        BiomeDecorationsKt.addIceSpikes(builder);
        builder.addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_OPEN).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.PATCH_SOUL_FIRE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE_EXTRA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.GLOWSTONE).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, OreFeatures.ORE_MAGMA).addFeature(GenerationStep.Decoration.UNDERGROUND_DECORATION, NetherFeatures.SPRING_CLOSED).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, FungusFeatures.WARPED_FUNGI).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, NetherFeatures.WARPED_FOREST_VEGETATION).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, NetherFeatures.NETHER_SPROUTS).addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, NetherFeatures.TWISTING_VINES);
        BiomeDecorationsKt.addUndergroundDecorationSet(builder);
        // portalWeight, crimsonSpread and warpedSpread become the three colours, netherrackRatio
        // the warped spore float, and glowstoneRatio and fogEndDistance the sound doubles.
        return new Biome.Builder().precipitation(Biome.Precipitation.NONE).category(Biome.Category.NETHER).temperature(2.0F).downfall(0.0F).effects(new BiomeEffects.Builder().fogColor((int)(portalWeight ^ 0x8d9cded86bfab219L)).waterColor((int)(crimsonSpread ^ 0x8d9cded86bfab219L)).waterFogColor((int)(warpedSpread ^ 0x8d9cded86bfab219L)).skyColor(BiomeFactory.computeColor(2.0F)).ambientParticle(new WeightedOption(ParticleTypes.WARPED_SPORE, Float.intBitsToFloat((int) (netherrackRatio ^ 0x8d9cded86bfab219L)))).loopSound(SoundEvents.WARPED_FOREST_LOOP).moodSound(new SoundLoopConfig(SoundEvents.WARPED_FOREST_MOOD, 6000, 8, Double.longBitsToDouble(glowstoneRatio ^ 0x8d9cded86bfab219L))).additionsSound(new AmbientSoundConfig(SoundEvents.WARPED_FOREST_ADDITIONS, Double.longBitsToDouble(fogEndDistance ^ 0x8d9cded86bfab219L))).music(ItemCooldowns.create(SoundEvents.WARPED_FOREST_MUSIC)).build()).spawnSettings(spawners).generationSettings(builder.build()).build();
    }
}

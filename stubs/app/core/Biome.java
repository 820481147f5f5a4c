// Stand-in for the base game's biome: climate, effects, spawns and generation settings (host class, not rebuilt).
package app.core;

public class Biome {
    public static final ResourceKey<Registries<Biome>> KEY = ResourceKey.create(new ResourceLocation("worldgen/biome"));
    /** Default sea level (block y) used by the aquifer. */
    public static final int seaLevel = 0;
    /** Stand-in codecs: the host reads biomes through the registry; the stand-in reads none. */
    public static final com.mojang.serialization.Codec<java.util.function.Supplier<Biome>> SUPPLIER_CODEC = com.mojang.serialization.Codec.unit(() -> () -> null);
    public static final com.mojang.serialization.Codec<java.util.List<java.util.function.Supplier<Biome>>> LIST_CODEC = SUPPLIER_CODEC.listOf();
    private final Precipitation precipitation;
    private final Category category;
    private final float temperature;
    private final float downfall;
    private final TemperatureModifier temperatureModifier;
    private final BiomeEffects effects;
    private final SpawnerConfig spawnSettings;
    private final BiomeGenerationSettings generationSettings;

    public Biome(Precipitation precipitation, Category category, float temperature, float downfall, TemperatureModifier temperatureModifier,
                 BiomeEffects effects, SpawnerConfig spawnSettings, BiomeGenerationSettings generationSettings) {
        this.precipitation = precipitation;
        this.category = category;
        this.temperature = temperature;
        this.downfall = downfall;
        this.temperatureModifier = temperatureModifier;
        this.effects = effects;
        this.spawnSettings = spawnSettings;
        this.generationSettings = generationSettings;
    }

    public Precipitation getPrecipitation() {
        return this.precipitation;
    }

    public Category getCategory() {
        return this.category;
    }

    public float getTemperature() {
        return this.temperature;
    }

    /** Warm enough for rain at pos (plain: the biome's temperature, no height drop). */
    public boolean isHumidAt(BlockPos pos) {
        return this.temperature >= 0.15F;
    }

    public boolean isCold() {
        return this.temperature < 0.15F;
    }

    public float getDownfall() {
        return this.downfall;
    }


    public int getFogColor() {
        return this.effects == null ? 0xC0D8FF : this.effects.fogColor;
    }

    /** Grass tint at a position: the biome's own grass colour (the stand-in has no climate colour map, so 0x91BD59 without one). */
    public int getGrassColor(double x, double z) {
        return this.effects == null || this.effects.grassColor == null ? 0x91BD59 : this.effects.grassColor;
    }

    /** Leaf tint: the biome's own foliage colour (0x77AB2F without one). */
    public int getFoliageColor() {
        return this.effects == null || this.effects.foliageColor == null ? 0x77AB2F : this.effects.foliageColor;
    }

    public int getWaterColor() {
        return this.effects == null ? 0x3F76E4 : this.effects.waterColor;
    }

    public int getWaterFogColor() {
        return this.effects == null ? 0x050533 : this.effects.waterFogColor;
    }

    public BiomeEffects getSpecialEffects() {
        return this.effects;
    }

    public SpawnerConfig getSpawnerConfig() {
        return this.spawnSettings;
    }

    public boolean hasFeature(PlacedFeature feature) {
        return this.generationSettings != null && this.generationSettings.hasFeature(feature);
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return this.generationSettings;
    }

    /** The host checks temperature and light; the stand-in never snows or freezes. */
    public boolean shouldSnow(Object level, BlockPos pos) {
        return false;
    }

    public boolean shouldSnow(BlockPos pos) {
        return false;
    }

    public boolean shouldFreeze(Object level, BlockPos pos, boolean mustBeAtEdge) {
        return false;
    }

    public boolean shouldFreeze(Object level, BlockPos pos) {
        return false;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }

    public enum Category {
        NONE, TAIGA, EXTREME_HILLS, JUNGLE, MESA, PLAINS, SAVANNA, ICY, THEEND, BEACH, FOREST, OCEAN, DESERT, RIVER, SWAMP, MUSHROOM, NETHER, UNDERGROUND, MOUNTAIN
    }

    public enum TemperatureModifier {
        NONE, FROZEN
    }

    public static class Builder {
        private Precipitation precipitation;
        private Category category;
        private float temperature;
        private float downfall;
        private TemperatureModifier temperatureModifier = TemperatureModifier.NONE;
        private BiomeEffects effects;
        private SpawnerConfig spawnSettings;
        private BiomeGenerationSettings generationSettings;

        public Builder precipitation(Precipitation precipitation) {
            this.precipitation = precipitation;
            return this;
        }

        public Builder category(Category category) {
            this.category = category;
            return this;
        }

        public Builder temperature(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public Builder downfall(float downfall) {
            this.downfall = downfall;
            return this;
        }

        public Builder temperatureModifier(TemperatureModifier modifier) {
            this.temperatureModifier = modifier;
            return this;
        }

        public Builder effects(BiomeEffects effects) {
            this.effects = effects;
            return this;
        }

        public Builder spawnSettings(SpawnerConfig spawnSettings) {
            this.spawnSettings = spawnSettings;
            return this;
        }

        public Builder generationSettings(BiomeGenerationSettings generationSettings) {
            this.generationSettings = generationSettings;
            return this;
        }

        public Biome build() {
            return new Biome(this.precipitation, this.category, this.temperature, this.downfall, this.temperatureModifier,
                    this.effects, this.spawnSettings, this.generationSettings);
        }
    }

    /** A height far below the bottom of any world (a surface scan's "no solid run yet"). */
    public static final int BELOW_MIN_Y = -32512;

    /** Whether icebergs melt slightly here (a warm enough biome); the stand-in's biomes never do. */
    public boolean shouldMelt(BlockPos pos) {
        return false;
    }

    public String getName() {
        return "";
    }

    private java.util.Optional<SoundLoopConfig> ambientMood = java.util.Optional.empty();
    private java.util.Optional<AmbientSoundConfig> ambientAdditions = java.util.Optional.empty();
    private java.util.Optional<IdentifierHolder> ambientLoop = java.util.Optional.empty();

    /** The cave-mood sound settings of this biome, if it has them. */
    public java.util.Optional<SoundLoopConfig> getSpawnerData() {
        return this.ambientMood;
    }

    /** The random additional ambient sounds of this biome, if it has them. */
    public java.util.Optional<AmbientSoundConfig> getSpawnSound() {
        return this.ambientAdditions;
    }

    /** The looping ambient sound of this biome, if it has one. */
    public java.util.Optional<IdentifierHolder> getAmbientSound() {
        return this.ambientLoop;
    }

    /** The biome-info noise (flower and grass placement counts sample it). */
    public static final BarrierNoiseSampler noiseSampler = new BarrierNoiseSampler(new java.util.Random(2345L));
}

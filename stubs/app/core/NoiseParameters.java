// Stand-in for the base game's noise generator settings of a dimension: noise settings, default blocks, sea level, surface rule (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

/**
 * Holds a dimension's noise generation settings in final fields set once by the constructor and
 * read back through getters. randomSource picks the legacy or xoroshiro generator from the
 * useLegacyRandom flag.
 */
public class NoiseParameters {
    public static final ResourceKey<NoiseParameters> OVERWORLD = key("overworld");
    public static final ResourceKey<NoiseParameters> NETHER = key("nether");
    public static final ResourceKey<NoiseParameters> END = key("end");
    /** Stand-in codec: the host decodes the settings; the stand-in reads none. */
    public static final Codec<java.util.function.Supplier<NoiseParameters>> CODEC = Codec.unit(() -> null);
    private final StructureSettings structureSettings;
    private final GeneratorSettings noiseSettings;
    private final CachedBlockState defaultBlock;
    private final CachedBlockState defaultFluid;
    private final DensityFunctions.Node surfaceRule;
    private final int seaLevel;
    private final boolean disableMobGeneration;
    private final boolean aquifersEnabled;
    private final boolean noiseCavesEnabled;
    private final boolean oreVeinsEnabled;
    private final boolean noodleCavesEnabled;
    private final boolean useLegacyRandom;

    public NoiseParameters(StructureSettings structureSettings, GeneratorSettings noiseSettings, CachedBlockState defaultBlock, CachedBlockState defaultFluid,
                           DensityFunctions.Node surfaceRule, int seaLevel, boolean disableMobGeneration, boolean aquifersEnabled, boolean noiseCavesEnabled,
                           boolean oreVeinsEnabled, boolean noodleCavesEnabled, boolean useLegacyRandom) {
        this.structureSettings = structureSettings;
        this.noiseSettings = noiseSettings;
        this.defaultBlock = defaultBlock;
        this.defaultFluid = defaultFluid;
        this.surfaceRule = surfaceRule;
        this.seaLevel = seaLevel;
        this.disableMobGeneration = disableMobGeneration;
        this.aquifersEnabled = aquifersEnabled;
        this.noiseCavesEnabled = noiseCavesEnabled;
        this.oreVeinsEnabled = oreVeinsEnabled;
        this.noodleCavesEnabled = noodleCavesEnabled;
        this.useLegacyRandom = useLegacyRandom;
    }

    /** A plain default: stone and water, sea level 63, one 256-block range, no surface rules. */
    public static NoiseParameters create() {
        return new NoiseParameters(new StructureSettings(false), new GeneratorSettings(0, 256, 1, 2, false, null),
                Blocks.stone.defaultBlockState(), Blocks.water.defaultBlockState(), DensityFunctions.build(new DensityFunctions.Node[0]),
                63, false, false, false, false, false, false);
    }

    private static ResourceKey<NoiseParameters> key(String name) {
        return ResourceKey.of(ResourceKey.create(new ResourceLocation("worldgen/noise_settings")), new ResourceLocation(name));
    }

    /** Whether these are the settings registered under the key; the stand-in's settings are registered under none. */
    public boolean matches(ResourceKey<NoiseParameters> key) {
        return false;
    }

    public StructureSettings structureSettings() {
        return this.structureSettings;
    }

    public GeneratorSettings noiseSettings() {
        return this.noiseSettings;
    }

    public GeneratorSettings getSettings() {
        return this.noiseSettings;
    }

    public CachedBlockState defaultBlock() {
        return this.defaultBlock;
    }

    public CachedBlockState defaultFluid() {
        return this.defaultFluid;
    }

    public DensityFunctions.Node surfaceRule() {
        return this.surfaceRule;
    }

    public int seaLevel() {
        return this.seaLevel;
    }

    public boolean disableMobGeneration() {
        return this.disableMobGeneration;
    }

    public boolean getAquiferSettings() {
        return this.aquifersEnabled;
    }

    public boolean noiseCavesEnabled() {
        return this.noiseCavesEnabled;
    }

    public boolean getFluidSettings() {
        return this.noodleCavesEnabled;
    }

    public boolean getBarrierSettings() {
        return this.oreVeinsEnabled;
    }

    public boolean useLegacyRandom() {
        return this.useLegacyRandom;
    }

    public RandomSourceFactory.GenerationMode randomSource() {
        return this.useLegacyRandom ? RandomSourceFactory.GenerationMode.LEGACY : RandomSourceFactory.GenerationMode.XOROSHIRO;
    }
}

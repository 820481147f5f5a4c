/*
 * Holds a stack of block layers with heights, structure settings, lake and feature switches and a
 * biome supplier, and turns them into a new Biome. Layers are kept in two forms: the layers list,
 * and layerBlockStates with one state per block of height. updateLayerBlockStates rebuilds the
 * second form, and it must run after any change to the layers. buildBiome reads the flattened
 * states and the flags to assemble generation settings. The codec decodes the same fields through
 * the private constructor.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BiomeLayerConfig {
    private static final Logger logger = LogManager.getLogger();
    /**
     * Decoding goes through the private constructor, then rejects any config whose layer heights
     * sum past DimensionType.MAX_HEIGHT; encoding passes the object through unchanged. Missing
     * lakes or features decode as false, and the biome getter always wraps the supplier, so
     * encoding always writes a biome.
     */
    public static final Codec<BiomeLayerConfig> codec = RecordCodecBuilder.<BiomeLayerConfig>create((instance) -> {
        return instance.group(RegistryLookupCodec.create(Registries.BIOME_REGISTRY).forGetter((config) -> {
            return config.biomeRegistry;
        }), StructureSettings.CODEC.fieldOf("structures").forGetter(BiomeLayerConfig::getSettings), SizedBlockEntry.CODEC.listOf().fieldOf("layers").forGetter(BiomeLayerConfig::getLayers), Codec.BOOL.fieldOf("lakes").orElse(false).forGetter((config) -> {
            return config.lakesEnabled;
        }), Codec.BOOL.fieldOf("features").orElse(false).forGetter((config) -> {
            return config.featuresEnabled;
        }), Biome.SUPPLIER_CODEC.optionalFieldOf("biome").orElseGet(Optional::empty).forGetter((config) -> {
            return Optional.of(config.biomeSupplier);
        })).apply(instance, BiomeLayerConfig::new);
    }).comapFlatMap(BiomeLayerConfig::validateLayers, Function.identity()).stable();
    private final Registries<Biome> biomeRegistry;
    private final StructureSettings settings;
    private final List<SizedBlockEntry> layers = Lists.newArrayList();
    private Supplier<Biome> biomeSupplier;
    /**
     * Holds one entry per block of height, built from layers by updateLayerBlockStates; buildBiome
     * sets some of its entries to null in place.
     */
    private final List<CachedBlockState> layerBlockStates;
    /**
     * True only when every entry of layerBlockStates is air, which includes an empty list;
     * buildBiome reads it when deciding whether to copy the biome's features.
     */
    private boolean layersValid;
    private boolean featuresEnabled;
    private boolean lakesEnabled;

    /**
     * Sums the heights across all layers, so layers of heights 1, 2 and 1 give 4; the error result
     * still carries the config as its partial value.
     */
    private static DataResult<BiomeLayerConfig> validateLayers(BiomeLayerConfig config) {
        return config.layers.stream().mapToInt(SizedBlockEntry::getHeight).sum() > DimensionType.MAX_HEIGHT ? DataResult.error("Sum of layer heights is > " + DimensionType.MAX_HEIGHT, config) : DataResult.success(config);
    }

    /**
     * The codec uses this constructor. The flags are set before the layers are added and
     * flattened; a missing biome is logged and replaced by a plains lookup that goes through this
     * config's registry each time it is called.
     */
    private BiomeLayerConfig(Registries<Biome> biomeRegistry, StructureSettings settings, List<SizedBlockEntry> layers, boolean lakes, boolean features, Optional<Supplier<Biome>> currentBiome) {
        this(settings, biomeRegistry);
        if(lakes) {
            enableLakes();
        }

        if(features) {
            enableFeatures();
        }

        this.layers.addAll(layers);
        updateLayerBlockStates();
        if (!currentBiome.isPresent()) {
            logger.error("Unknown biome, defaulting to plains");
            this.biomeSupplier = () -> {
                return this.biomeRegistry.get(Biomes.PLAINS);
            };
        } else {
            this.biomeSupplier = currentBiome.get();
        }
    }

    public BiomeLayerConfig(StructureSettings settings, Registries<Biome> biomeRegistry) {
        this.biomeRegistry = biomeRegistry;
        this.settings = settings;
        this.biomeSupplier = () -> {
            return biomeRegistry.get(Biomes.PLAINS);
        };
        this.layerBlockStates = Lists.newArrayList();
    }

    /**
     * Keeps the layers, flags and biome but swaps in new structure settings, through copyWith.
     */
    public BiomeLayerConfig withSettings(StructureSettings structureSettings) {
        return this.copyWith(this.layers, structureSettings);
    }

    /**
     * Each entry is rebuilt from its height and the block of its state, so the copy shares no
     * entry objects with the source; the biome supplier itself is shared.
     */
    public BiomeLayerConfig copyWith(List<SizedBlockEntry> layers, StructureSettings structureSettings) {
        BiomeLayerConfig biomeLayerSettings = new BiomeLayerConfig(structureSettings, this.biomeRegistry);

        for(SizedBlockEntry sizedBlockEntry : layers) {
            biomeLayerSettings.layers.add(new SizedBlockEntry(sizedBlockEntry.getHeight(), sizedBlockEntry.getBlockState().getBlock()));
            // The flattened list is rebuilt after each added layer; with an empty list this never
            // runs, so layersValid keeps its default false.
            biomeLayerSettings.updateLayerBlockStates();
        }

        biomeLayerSettings.setBiomeSupplier(this.biomeSupplier);
        if(this.featuresEnabled) {
            biomeLayerSettings.enableFeatures();
        }

        if(this.lakesEnabled) {
            biomeLayerSettings.enableLakes();
        }

        return biomeLayerSettings;
    }

    public void enableFeatures() {
        this.featuresEnabled = true;
    }

    public void enableLakes() {
        this.lakesEnabled = true;
    }

    /**
     * Starts from the supplied biome and adds water and lava lakes when enabled. It copies the
     * biome's own features by decoration step and adds a fill-layer feature for each
     * non-motion-blocking layer block. Climate, effects, spawns and category come from the source
     * biome.
     */
    public Biome buildBiome() {
        Biome classBiome = this.getBiome();
        BiomeGenerationSettings biomeGenerationSettings = classBiome.getGenerationSettings();
        BiomeGenerationSettings.Builder builder = new BiomeGenerationSettings.Builder();
        if(this.lakesEnabled) {
            builder.addFeature(GenerationStep.Decoration.LAKES, LakeFeatures.WATER_LAKE);
            builder.addFeature(GenerationStep.Decoration.LAKES, LakeFeatures.LAVA_LAKE);
        }

        // The biome's own features are copied only when features are enabled and the layers are not all air (unless the biome is the void one)
        boolean addRemainingFeatures = this.layersValid && !this.biomeRegistry.getKey(classBiome).equals(Optional.of(Biomes.THE_VOID)) || !this.featuresEnabled;
        if(!addRemainingFeatures) {
            List list = biomeGenerationSettings.getFeatures();

            // The outer list index is the decoration step ordinal, and comparing it is how the two
            // structure steps are skipped.
            for(int i = 0; i < list.size(); ++i) {
                if (i != GenerationStep.Decoration.UNDERGROUND_STRUCTURES.ordinal() && i != GenerationStep.Decoration.SURFACE_STRUCTURES.ordinal()) {
                    for (Supplier supplier : (List<Supplier>) list.get(i)) {
                        builder.addFeatureAt(i, supplier);
                    }
                }
            }
        }

        // This is the live list, so the null assignment below changes this config's own
        // layerBlockStates until updateLayerBlockStates runs again.
        List<CachedBlockState> layerStates = this.getLayerBlockStates();

        // k is the block's height index in the flattened stack; the default stack gives bedrock at
        // 0, dirt at 1 and 2, and grass at 3.
        for(int k = 0; k < layerStates.size(); ++k) {
            CachedBlockState blockState = layerStates.get(k);
            if (!Heightmap.Types.MOTION_BLOCKING.getPredicate().test(blockState)) {
                layerStates.set(k, null);
                // Each such block gets its own fill-layer feature at index k, with no placement
                // modifiers.
                builder.addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, Feature.FILL_LAYER.configured(new PlacedLayer(k, blockState)).withPlacement(new SpawnRule2[0]));
            }
        }

        return new Biome.Builder().precipitation(classBiome.getPrecipitation()).temperature(classBiome.getTemperature()).downfall(classBiome.getDownfall()).effects(classBiome.getSpecialEffects()).spawnSettings(classBiome.getSpawnerConfig()).generationSettings(builder.build()).category(classBiome.getCategory()).build();
    }

    public StructureSettings getSettings() {
        return this.settings;
    }

    public Biome getBiome() {
        return this.biomeSupplier.get();
    }

    public void setBiomeSupplier(Supplier<Biome> biomeSupplier) {
        this.biomeSupplier = biomeSupplier;
    }

    /**
     * Returns the live list; callers that change it must call updateLayerBlockStates so the
     * flattened states match.
     */
    public List<SizedBlockEntry> getLayers() {
        return this.layers;
    }

    public List<CachedBlockState> getLayerBlockStates() {
        return this.layerBlockStates;
    }

    /**
     * Repeats each layer's state once per unit of its height, in list order.
     */
    public void updateLayerBlockStates() {
        this.layerBlockStates.clear();

        for(SizedBlockEntry sizedBlockEntry : this.layers) {
            for(int i = 0; i < sizedBlockEntry.getHeight(); ++i) {
                this.layerBlockStates.add(sizedBlockEntry.getBlockState());
            }
        }

        this.layersValid = this.layerBlockStates.stream().allMatch((n) -> {
            return n.isBlock(Blocks.air);
        });
    }

    /**
     * Entries are added through the live getLayers list, which does not refresh the flattened
     * states, so updateLayerBlockStates must run last or layerBlockStates would stay empty.
     */
    public static BiomeLayerConfig createDefault(Registries<Biome> biomeRegistry) {
        StructureSettings structuresConfig = new StructureSettings(Optional.of(StructureSettings.DEFAULT_STRONGHOLD), Maps.newHashMap(ImmutableMap.of(EntityAccess.DEFAULT_STRUCTURE, StructureSettings.DEFAULTS.get(EntityAccess.DEFAULT_STRUCTURE))));
        BiomeLayerConfig biomeSettings = new BiomeLayerConfig(structuresConfig, biomeRegistry);
        biomeSettings.biomeSupplier = () -> {
            return biomeRegistry.get(Biomes.PLAINS);
        };
        biomeSettings.getLayers().add(new SizedBlockEntry(1, Blocks.bedrock));
        biomeSettings.getLayers().add(new SizedBlockEntry(2, Blocks.dirt));
        biomeSettings.getLayers().add(new SizedBlockEntry(1, Blocks.grassBlock));
        biomeSettings.updateLayerBlockStates();
        return biomeSettings;
    }
}

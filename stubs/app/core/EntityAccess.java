// Stand-in for the base game's structure feature type: a structure kind with its config codec and piece selector, and the table of kinds (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

public class EntityAccess<C extends EntryProvider> {
    public static final Map<String, EntityAccess<?>> BY_NAME = new HashMap<>();

    /** Makes sure the structure types above are registered: calling it loads this class. */
    public static void ensureInit() {
    }
    public static final List<EntityAccess<?>> ALL_TYPES = new ArrayList<>();
    public static final EntityAccess<EntryProvider> BASTION_REMNANT = register("bastion_remnant");
    public static final EntityAccess<EntryProvider> BURIED_TREASURE = register("buried_treasure");
    public static final EntityAccess<EntryProvider> DEFAULT_STRUCTURE = register("default_structure");
    public static final EntityAccess<EntryProvider> DESERT_PYRAMID = register("desert_pyramid");
    public static final EntityAccess<EntryProvider> END_CITY = register("end_city");
    public static final EntityAccess<EntryProvider> ENTITY_SELECTOR = register("entity_selector");
    public static final EntityAccess<EntryProvider> FORTRESS = register("fortress");
    public static final EntityAccess<EntryProvider> IGLOO = register("igloo");
    public static final EntityAccess<EntryProvider> JUNGLE_TEMPLE = register("jungle_temple");
    public static final EntityAccess<EntryProvider> MINESHAFT = register("mineshaft");
    public static final EntityAccess<EntryProvider> NETHER_FORTRESS = register("nether_fortress");
    public static final EntityAccess<EntryProvider> NETHER_FOSSIL = register("nether_fossil");
    public static final EntityAccess<EntryProvider> OCEAN_MONUMENT = register("ocean_monument");
    public static final EntityAccess<EntryProvider> OCEAN_RUIN = register("ocean_ruin");
    public static final EntityAccess<EntryProvider> OVERWORLD = register("overworld");
    public static final EntityAccess<EntryProvider> PILLAGER_OUTPOST = register("pillager_outpost");
    public static final EntityAccess<EntryProvider> RUINED_PORTAL = register("ruined_portal");
    public static final EntityAccess<EntryProvider> SHIPWRECK = register("shipwreck");
    public static final EntityAccess<EntryProvider> STRONGHOLD = register("stronghold");
    public static final EntityAccess<EntryProvider> SWAMP_HUT = register("swamp_hut");
    public static final EntityAccess<EntryProvider> VILLAGE = register("village");
    public static final EntityAccess<EntryProvider> WOODLAND_MANSION = register("woodland_mansion");
    public static final EntityAccess<EntryProvider> ensureInit = register("ensureinit");
    public static final EntityAccess<EntryProvider> feature = register("feature");
    public static final EntityAccess<EntryProvider> getTickCount = register("gettickcount");
    public static final EntityAccess<EntryProvider> i = register("i");
    public static final EntityAccess<EntryProvider> j = register("j");
    public static final EntityAccess<EntryProvider> q = register("q");
    private final Codec<C> configCodec;
    private final StructureSelector<C> selector;
    private final Object step;
    private final PostPlacement postPlacement;

    /** Runs after the pieces of a start are placed in a chunk. */
    @FunctionalInterface
    public interface PostPlacement {
        void afterPlace(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, Random random, BoundingBox box, ChunkPos chunkPos, PiecesContainer pieces);
    }

    public EntityAccess(Codec<C> configCodec, StructureSelector<C> selector) {
        this(configCodec, selector, null, null);
    }

    public EntityAccess(Codec<C> configCodec, StructureSelector<C> selector, Object step) {
        this(configCodec, selector, step, null);
    }

    public EntityAccess(Codec<C> configCodec, StructureSelector<C> selector, PostPlacement postPlacement) {
        this(configCodec, selector, null, postPlacement);
    }

    private EntityAccess(Codec<C> configCodec, StructureSelector<C> selector, Object step, PostPlacement postPlacement) {
        this.configCodec = configCodec;
        this.selector = selector;
        this.step = step;
        this.postPlacement = postPlacement;
    }

    private static EntityAccess<EntryProvider> register(String name) {
        // Each kind registered here gets a null config codec and a selector that never finds a
        // start, so place always gives false for it; the base game's structure kinds carry their
        // own codec and piece generator.
        EntityAccess<EntryProvider> feature = new EntityAccess<>(null, context -> Optional.empty());
        BY_NAME.put(name, feature);
        ALL_TYPES.add(feature);
        return feature;
    }

    public String getFeatureName() {
        for (Map.Entry<String, EntityAccess<?>> entry : BY_NAME.entrySet()) {
            if (entry.getValue() == this) {
                return entry.getKey();
            }
        }
        return getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT);
    }

    public String getName() {
        return this.getFeatureName();
    }

    public Codec<C> configCodec() {
        return this.configCodec;
    }

    public StructureSelector<C> selector() {
        return this.selector;
    }

    public Object step() {
        return this.step;
    }

    /** What runs after the pieces are placed; nothing when the feature gave none. */
    public PostPlacement getPostPlacement() {
        return this.postPlacement != null ? this.postPlacement : (level, structures, generator, random, box, chunkPos, pieces) -> {
        };
    }

    /** Whether this feature would start at the chunk: the selector is asked with the chunk's context. */
    public boolean place(ServerInstance registries, ChunkGenerator generator, BiomeSource biomeSource, TemplateManager templates, long seed,
                         ChunkPos chunkPos, C config, SectionRange heightAccessor, java.util.function.Predicate<Biome> validBiome) {
        return this.selector.selectStructure(new StructureSelector.GenerationContext<>(generator, biomeSource, seed, chunkPos, config,
                heightAccessor, validBiome, templates, registries)).isPresent();
    }

    public BoundingBox modify(BoundingBox box) {
        return box;
    }

    protected boolean isPlacementDisabled() {
        return false;
    }

    protected boolean requiresTerrainCheck() {
        return false;
    }

    protected boolean isValidForChunk() {
        return false;
    }
}

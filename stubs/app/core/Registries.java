// Stand-in for the base game's registry type and its table of registry keys and built-in registries (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Keyable;
import com.mojang.serialization.Lifecycle;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

/**
 * A registry: values under resource locations and resource keys, with numeric ids. The static
 * fields are the registry keys (ResourceKey of a registry) and the built-in registries. Fields
 * typed raw (no type argument) are those whose element class is not in the tree yet.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public interface Registries<T> extends IdRegistry2<T>, Keyable {

    ResourceKey<? extends Registries<T>> getRegistryKey();

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    int getId(@Nullable T value);

    @Nullable
    T getValue(@Nullable ResourceKey<T> key);

    @Override
    @Nullable
    T getById(int id);

    @Override
    int size();

    Lifecycle getLifecycle(T value);

    Lifecycle registryLifecycle();

    @Nullable
    T getByLocation(@Nullable ResourceLocation location);

    Set<ResourceLocation> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    boolean isFrozen();

    @Nullable
    T getRandom(Random random);

    boolean containsKey(ResourceLocation location);

    boolean containsResourceKey(ResourceKey<T> key);

    @Nullable
    default T get(@Nullable ResourceLocation location) {
        return this.getByLocation(location);
    }

    /** The value under the key; throws when there is none. */
    default T getOrThrow(ResourceKey<T> key) {
        T value = this.getValue(key);
        if (value == null) {
            throw new IllegalStateException("Missing key in registry: " + key);
        }
        return value;
    }

    @Nullable
    default T get(@Nullable ResourceKey<T> key) {
        return this.getValue(key);
    }

    default Optional<T> getOptional(@Nullable ResourceLocation location) {
        return Optional.ofNullable(this.getByLocation(location));
    }



    @Override
    @Nullable
    default T byId(int id) {
        return this.getById(id);
    }

    @Override
    default int indexOf(@Nullable T value) {
        return this.getId(value);
    }

    @Override
    default <U> Stream<U> keys(DynamicOps<U> ops) {
        return this.keySet().stream().map(location -> ops.createString(location.toString()));
    }

    default Stream<T> stream() {
        return StreamSupport.stream(this.spliterator(), false);
    }

    @Override
    default Spliterator<T> spliterator() {
        return Spliterators.spliteratorUnknownSize(this.iterator(), 0);
    }

    /** Writes a value as its location; reads a location back through getOptional. */
    default Codec<T> codec() {
        // Unlike the base game's registry codec, this one has no compressed form that writes
        // numeric ids and attaches no element lifecycle to its results; values are only ever
        // written and read as their resource locations.
        return ResourceLocation.CODEC.flatXmap(
                location -> this.getOptional(location).map(DataResult::success)
                        .orElseGet(() -> DataResult.error("Unknown registry key in " + this.getRegistryKey() + ": " + location)),
                value -> {
                    ResourceLocation location = this.getKey(value);
                    return location != null ? DataResult.success(location)
                            : DataResult.error("Unknown registry element in " + this.getRegistryKey() + ": " + value);
                });
    }


    static <V, E extends V> E register(Registries<V> registry, String name, E value) {
        return register(registry, new ResourceLocation(name), value);
    }

    static <V, E extends V> E register(Registries<V> registry, ResourceLocation name, E value) {
        return ((MutableRegistry<V>) registry).register(ResourceKey.of(registry.getRegistryKey(), name), value, Lifecycle.stable());
    }

    static <V, E extends V> E register(Registries<V> registry, ResourceKey<V> key, E value) {
        return ((MutableRegistry<V>) registry).register(key, value, Lifecycle.stable());
    }

    static <V, E extends V> E registerByName(Registries<? super E> registry, String name, E value) {
        return register((Registries<Object>) registry, new ResourceLocation(name), value);
    }

    /** Puts every built-in registry into the given root registry, under its own key. */
    static void bootstrap(MutableRegistry<MutableRegistry<?>> root) {
        // Only registers into the root, while the base game's bootstrap also runs each registry's
        // loader, checks that none is empty and checks that every defaulted registry holds its
        // default entry.
        for (Registries<?> registry : REGISTRY) {
            ResourceKey key = registry.getRegistryKey();
            if (registry instanceof MutableRegistry && !root.containsResourceKey(key)) {
                root.register(key, (MutableRegistry<?>) registry, Lifecycle.stable());
            }
        }
    }

    private static ResourceKey rootKey() {
        try {
            Method intern = ResourceKey.class.getDeclaredMethod("intern2", ResourceLocation.class, ResourceLocation.class);
            intern.setAccessible(true);
            ResourceLocation root = new ResourceLocation("root");
            return (ResourceKey) intern.invoke(null, root, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make the root registry key", e);
        }
    }

    private static ResourceKey key(String name) {
        return ResourceKey.create(new ResourceLocation(name));
    }

    // Each registry starts empty and nothing here fills it, unlike the base game, where a built-in
    // registry is made together with a supplier of its built-in entries; a value is present only
    // once it is registered through the register methods.
    private static <E> MappedRegistry<E> mapped(String name) {
        MappedRegistry<E> registry = new MappedRegistry<>(key(name), Lifecycle.stable());
        return (MappedRegistry<E>) BuiltIn.add(registry);
    }

    private static <E> DefaultedRegistry<E> defaulted(String name, String defaultName) {
        DefaultedRegistry<E> registry = new DefaultedRegistry<>(defaultName, key(name), Lifecycle.stable());
        return (DefaultedRegistry<E>) BuiltIn.add(registry);
    }

    /** Holds the root of the built-in registries while the fields below are being made. */
    final class BuiltIn {
        private static MappedRegistry<Registries<?>> root;

        private BuiltIn() {
        }

        static Registries<?> add(MutableRegistry<?> registry) {
            if (root == null) {
                root = new MappedRegistry<>(ROOT_REGISTRY_KEY, Lifecycle.stable());
            }
            root.register((ResourceKey) registry.getRegistryKey(), registry, Lifecycle.stable());
            return registry;
        }

        static MappedRegistry<Registries<?>> root() {
            if (root == null) {
                root = new MappedRegistry<>(ROOT_REGISTRY_KEY, Lifecycle.stable());
            }
            return root;
        }
    }

    ResourceKey ROOT_REGISTRY_KEY = rootKey();
    ResourceKey<Registries<Level>> DIMENSION = key("dimension");
    ResourceKey<Registries<Level>> DIMENSION_REGISTRY = DIMENSION;
    ResourceKey<Registries<Biome>> BIOME = key("worldgen/biome");
    ResourceKey<Registries<Biome>> BIOME_REGISTRY = BIOME;
    ResourceKey<Registries<Biome>> BIOME_REGISTRY_KEY = BIOME;
    ResourceKey<Registries<WeightedElementPool>> TEMPLATE_POOL = key("worldgen/template_pool");
    ResourceKey<Registries<PlacedFeature>> PLACED_FEATURE = key("worldgen/placed_feature");
    ResourceKey<Registries<ConfiguredFeatureEntry<?>>> CONFIGURED_CARVER = key("worldgen/configured_carver");
    ResourceKey<Registries<ConfiguredFeature2<?, ?>>> CONFIGURED_FEATURE = key("worldgen/configured_feature");
    ResourceKey<Registries<ConfiguredFeature<?, ?>>> CONFIGURED_STRUCTURE_FEATURE = key("worldgen/configured_structure_feature");
    ResourceKey<Registries<ProcessorList>> PROCESSOR_LIST = key("worldgen/processor_list");
    ResourceKey<Registries<NoiseParameters>> NOISE_PARAMETERS = key("worldgen/noise");
    ResourceKey<Registries<NormalNoise.NormalNoiseParams>> NORMAL_NOISE = key("worldgen/noise_settings");
    ResourceKey<Registries<NormalNoise.NormalNoiseParams>> NOISE_REGISTRY = NORMAL_NOISE;
    ResourceKey<Registries<DimensionPreset>> DIMENSION_PRESET = key("worldgen/world_preset");
    ResourceKey<Registries<GameEvent>> GAME_EVENT = key("game_event");
    ResourceKey<Registries<NatureFeature>> FLUID = key("fluid");
    ResourceKey<Registries<Block2>> BLOCK_REGISTRY = key("block");
    ResourceKey bt = key("block_state_provider_type");

    DefaultedRegistry<Block2> BLOCK = defaulted("block", "air");
    DefaultedRegistry<Item> ITEM = defaulted("item", "air");
    DefaultedRegistry<Item> ITEMS = ITEM;
    DefaultedRegistry<NatureFeature> NATURE_FEATURES = defaulted("fluid", "empty");
    DefaultedRegistry<EntityType<?>> ENTITY_TYPE = defaulted("entity_type", "pig");
    MappedRegistry<Enchantment> ENCHANTMENT = mapped("enchantment");
    MappedRegistry<Enchantment> bg_2 = ENCHANTMENT;
    DefaultedRegistry<Potion> POTION = defaulted("potion", "empty");
    DefaultedRegistry<Potion> i_2 = POTION;
    MappedRegistry<MobEffect> MOB_EFFECT = mapped("mob_effect");
    MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = mapped("block_entity_type");
    MappedRegistry<StatMap<?>> STAT_TYPE = mapped("stat_type");
    MappedRegistry<ResourceLocation> CUSTOM_STAT = mapped("custom_stat");
    DefaultedRegistry<ComponentTypes<?>> MEMORY_MODULE_TYPE = defaulted("memory_module_type", "dummy");
    MappedRegistry<RecipeCategory<?>> RECIPE_SERIALIZER = mapped("recipe_serializer");
    MappedRegistry<RecipeType<?>> RECIPE_TYPES = mapped("recipe_type");
    DefaultedRegistry<Motive> MOTIVE = defaulted("motive", "kebab");
    DefaultedRegistry<Motive> PAINTINGS = MOTIVE;
    DefaultedRegistry<ChunkStatus> CHUNK_STATUS = defaulted("chunk_status", "empty");
    MappedRegistry<XorValue> ATTRIBUTE = mapped("attribute");
    MappedRegistry<XorValue> ATTRIBUTES = ATTRIBUTE;
    DefaultedRegistry<VillagerType> VILLAGER_TYPE = defaulted("villager_type", "plains");
    DefaultedRegistry<VillagerType> VILLAGER_TYPES = VILLAGER_TYPE;
    DefaultedRegistry<VillagerType> v = VILLAGER_TYPE;
    DefaultedRegistry<Condition2> VILLAGER_PROFESSION = defaulted("villager_profession", "none");
    DefaultedRegistry<Condition2> VILLAGER_PROFESSIONS = VILLAGER_PROFESSION;
    MappedRegistry<IdentifierHolder> SOUND_EVENT = mapped("sound_event");
    MappedRegistry<IdentifierHolder> SOUND_EVENTS = SOUND_EVENT;
    MappedRegistry<IdentifierHolder> soundEvents = SOUND_EVENT;
    MappedRegistry<CodecHolder<?>> PARTICLE_TYPE = mapped("particle_type");
    MappedRegistry<CodecHolder<?>> PARTICLE_TYPES = PARTICLE_TYPE;
    MappedRegistry<CodecHolder<?>> particleType = PARTICLE_TYPE;
    MappedRegistry<CodecHolder<?>> ARGUMENT_TYPE = PARTICLE_TYPE;
    MappedRegistry<MenuType<?>> MENU = mapped("menu");
    MappedRegistry<PositionSourceType<?>> VIBRATION_TYPE = mapped("position_source_type");
    MappedRegistry<FilterType<?>> SPAWN_RULE_TYPE = mapped("spawn_rule_type");
    MappedRegistry<Schedule> SCHEDULE_REGISTRY = mapped("schedule");
    MappedRegistry<Registries<?>> REGISTRY = BuiltIn.root();
    MappedRegistry ROOT_REGISTRY = mapped("data_provider_type");
    MappedRegistry<PredicateType<?>> PREDICATE_TYPES = mapped("block_predicate_type");
    MappedRegistry<StructurePoolElementType<?>> POOL_ELEMENT_TYPE = mapped("worldgen/structure_pool_element");
    MappedRegistry<StructurePoolElementType<?>> POOL_ELEMENT_TYPES = POOL_ELEMENT_TYPE;
    DefaultedRegistry<Target2> POI_TYPE = defaulted("point_of_interest_type", "unemployed");
    MappedRegistry<PieceType<?>> PIECE_TYPE = mapped("worldgen/placement_type");
    MappedRegistry<FloatProviderType<?>> FLOAT_PROVIDER_TYPE = mapped("float_provider_type");
    MappedRegistry<FloatProviderType<?>> FLOAT_PROVIDER_TYPES = FLOAT_PROVIDER_TYPE;
    MappedRegistry<Feature<?>> FEATURE = mapped("worldgen/feature");
    DefaultedRegistry<Target2> DISPENSER_TYPE = POI_TYPE;
    MappedRegistry<ConditionType<?>> CONDITION_TYPE = mapped("condition_type");
    MappedRegistry COMMAND_ARGUMENT_TYPE = mapped("command_argument_type");
    MappedRegistry ARGUMENT_TYPE_REGISTRY = COMMAND_ARGUMENT_TYPE;
    MappedRegistry<IntProviderType<?>> INT_PROVIDER_TYPE = mapped("int_provider_type");
    MappedRegistry<FeatureSizeType<?>> FEATURE_SIZE_TYPE = mapped("worldgen/feature_size_type");
    MappedRegistry<WorldCarver<?>> CARVER = mapped("worldgen/carver");
    MappedRegistry<PlacementFeatureType<?>> PLACEMENT_FEATURE_TYPE = mapped("worldgen/placement_modifier_type");
    MappedRegistry<ColumnFeatureType> LOOT_POOL_ENTRY_TYPE = mapped("loot_pool_entry_type");
    MappedRegistry<GenericEntityEntry> LOOT_NUMBER_PROVIDER_TYPE = mapped("loot_number_provider_type");
    MappedRegistry<ShapeEntity> LOOT_SCORE_PROVIDER_TYPE = mapped("loot_score_provider_type");
    MappedRegistry<RuleTestType<?>> RULE_TEST = mapped("rule_test");
    MappedRegistry<RuleTestType<?>> PREDICATE_TYPE = RULE_TEST;
    MappedRegistry<EntityAccess<?>> STRUCTURE_FEATURE = mapped("worldgen/structure_feature");
}

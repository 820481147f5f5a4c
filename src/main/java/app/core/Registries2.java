/*
 * Builds a root registry and nine keyed registries. For each one it creates a stable
 * MappedRegistry, registers it in the root under its key, and records a supplier for its default
 * entry. Static fields initialise in textual order, so the root builder exists before any
 * createRegistry call. The static block at the end runs after all of them: it calls every
 * supplier, logs those that return null, and then hands the root to Registries.bootstrap. The
 * register helpers add entries to any of these registries with a stable lifecycle.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.serialization.Lifecycle;

import java.util.Map;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Registries2 {
	protected static final Logger LOGGER = LogManager.getLogger();
	/**
	 * A linked map keeps the registries in declaration order for the check in the static block.
	 * Putting the same key again would replace the supplier but keep its original position.
	 */
	private static final Map<ResourceLocation, Supplier<?>> bootstrapSuppliers = Maps.newLinkedHashMap();
	/**
	 * The root registry has an experimental lifecycle, while each child registry is created with a
	 * stable lifecycle.
	 */
	private static final MutableRegistry<MutableRegistry<?>> rootRegistryBuilder =
			new MappedRegistry<>(ResourceKey.create(new ResourceLocation("root")), Lifecycle.experimental());
	public static final Registries<? extends Registries<?>> rootRegistry = rootRegistryBuilder;
	/**
	 * The field name and the key it is created under differ here and on the lines below. Lookups
	 * follow the key passed to createRegistry.
	 */
	public static final Registries<ConfiguredFeatureEntry<?>> statTypes = createRegistry(Registries.CONFIGURED_CARVER, () -> CarverConfigs.CAVE);
	public static final Registries<ConfiguredFeature2<?, ?>> itemComponents = createRegistry(Registries.CONFIGURED_FEATURE, FeatureHelper::createRandomFeature);
	public static final Registries<ConfiguredFeature<?, ?>> soundEvents = createRegistry(Registries.CONFIGURED_STRUCTURE_FEATURE, ConfiguredFeatureBootstrap::bootstrap);
	public static final Registries<PlacedFeature> villagerProfessions = createRegistry(Registries.PLACED_FEATURE, WorldGenPredicates::randomBlockPicker);
	public static final Registries<ProcessorList> recipeTypes = createRegistry(Registries.PROCESSOR_LIST, () -> ProcessorLists.EMPTY);
	public static final Registries<WeightedElementPool> dimensionTypes = createRegistry(Registries.TEMPLATE_POOL, TemplatePools::bootstrap);
	public static final Registries<Biome> biomeSources = createRegistry(Registries.BIOME, () -> ConditionRegistry.DEPRECATED_BINDING);
	public static final Registries<NoiseParameters> structureTypes = createRegistry(Registries.NOISE_PARAMETERS, NoiseParameters::create);
	public static final Registries<NormalNoise.NormalNoiseParams> chunkGenerators = createRegistry(Registries.NORMAL_NOISE, ConstantTable::getCurvesCfg);

	private static <T> Registries<T> createRegistry(ResourceKey<? extends Registries<T>> key, Supplier<T> defaultEntry) {
		return createRegistryWithLifecycle(key, Lifecycle.stable(), defaultEntry);
	}

	private static <T> Registries<T> createRegistryWithLifecycle(
			ResourceKey<? extends Registries<T>> key,
			Lifecycle lifecycle,
			Supplier<T> defaultEntry) {
		return registerRegistry(key, new MappedRegistry<>(key, lifecycle), defaultEntry, lifecycle);
	}

	private static <T, R extends MutableRegistry<T>> R registerRegistry(
			ResourceKey<? extends Registries<T>> key,
			R registry,
			Supplier<T> defaultEntry,
			Lifecycle lifecycle) {
		ResourceLocation resourcelocation = key.getLocation();
		// The supplier is only recorded here. It is first called in the static block.
		bootstrapSuppliers.put(resourcelocation, defaultEntry);
		// The raw cast lets a typed registry key serve as a key in the root registry.
		R r = rootRegistryBuilder.register((ResourceKey<MutableRegistry<?>>) (ResourceKey) key, registry, lifecycle);

		return r;
	}

	public static <T> T registerByName(Registries<? super T> registry, String name, T entry) {
		// The name becomes a ResourceLocation and then a ResourceKey in the target registry's key
		// space.
		return registerByKey(registry, new ResourceLocation(name), entry);
	}

	public static <V, T extends V> T registerByKey(Registries<V> registry, ResourceLocation name, T entry) {
		return registerByResourceKey(registry, ResourceKey.of(registry.getRegistryKey(), name), entry);
	}

	public static <V, T extends V> T registerByResourceKey(Registries<V> registry, ResourceKey<V> key, T entry) {
		// A registry that is not a MutableRegistry makes this cast throw a ClassCastException.
		return ((MutableRegistry<V>) registry).register(key, entry, Lifecycle.stable());
	}

	public static <V, T extends V> T registerUnchecked(Registries<V> registry, ResourceKey<V> key, T entry) {
		// Same body as registerByResourceKey.
		return ((MutableRegistry<V>) registry).register(key, entry, Lifecycle.stable());
	}

	/**
	 * Calling this empty method triggers class initialisation, which runs every field initialiser
	 * and the static block below.
	 */
	public static void bootstrap() {
	}

	static {
		bootstrapSuppliers.forEach((key, supplier) -> {
			// The supplied value is used only for the null check and then dropped. An exception
			// thrown here fails the class's initialisation.
			if (supplier.get() == null) {
				LOGGER.error("Unable to bootstrap registry \'{}\'", key);
			}
		});
		Registries.bootstrap(rootRegistryBuilder);
	}
}

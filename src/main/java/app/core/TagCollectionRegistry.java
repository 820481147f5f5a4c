/*
 * Keeps a process-wide, ordered list of tag registries, one per resource key, and fans bulk
 * operations out over them in registration order. register rejects a key that has already been
 * seen. buildAll first checks that the keys of a fixed set of required registries are all
 * registered, then lets each registry add its codec to a new builder. validate runs that check
 * alone, while loadAll, bindAll and collectValues make one call on every registered entry.
 */
package app.core;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class TagCollectionRegistry {
	/**
	 * tagKeys enforces unique keys, while helpers keeps insertion order. register is the only code
	 * here that adds to either of them.
	 */
	private static final Set<ResourceKey<?>> tagKeys = Sets.newHashSet();
	private static final List<TagRegistry<?>> helpers = Lists.newArrayList();

	public static <T> TagRegistry<T> register(ResourceKey<? extends Registries<T>> key, String name) {
		// Set.add returns false for an equal key, so a second registration throws and leaves the
		// first one in place.
		if (!tagKeys.add(key)) {
			throw new IllegalStateException("Duplicate entry for static tag collection: " + key);
		} else {
			TagRegistry<T> tagRegistry = new TagRegistry<>(key, name);
			helpers.add(tagRegistry);
			return tagRegistry;
		}
	}

	public static void loadAll(RegistryDataMap tagPackBuilder) {
		helpers.forEach(helper -> helper.bind(tagPackBuilder));
	}

	public static void bindAll() {
		helpers.forEach(TagRegistry::bindEmpty);
	}

	public static Multimap<ResourceKey<? extends Registries<?>>, ResourceLocation> collectValues(RegistryDataMap tagPack) {
		Multimap<ResourceKey<? extends Registries<?>>, ResourceLocation> missingValues = HashMultimap.create();
		// Results are grouped by each registry's codec key, and HashMultimap stores a repeated
		// key/location pair only once.
		helpers.forEach(helper -> missingValues.putAll(helper.getCodec(), helper.getMissingValues(tagPack)));
		return missingValues;
	}

	public static void validate() {
		verifyRegistrations();
	}

	
	/**
	 * Reading these static fields initializes their classes if that has not happened yet.
	 * ImmutableSet.of throws NullPointerException if any of them is still null.
	 */
	private static Set<TagRegistry<?>> requiredHelpers() {
		return ImmutableSet.of(
				BlockTags3.HELPER, 
				EntityTags.HELPER, 
				FluidTags.tagRegistry,
				MobEffects.HELPER, 
				GameEventTags.TAGS
		);
	}

	private static void verifyRegistrations() {
		Set<ResourceKey<?>> requiredIds = requiredHelpers().stream().map(TagRegistry::getCodec).collect(Collectors.toSet());
		// The check passes only if the codec key of every required helper has been registered.
		Set<ResourceKey<?>> missingHelpers = Sets.difference(requiredIds, tagKeys);
		if (!missingHelpers.isEmpty()) {
			throw new IllegalStateException("Missing helper registrations");
		}
	}

	public static void forEachHelper(Consumer<TagRegistry<?>> consumer) {
		helpers.forEach(consumer);
	}

	public static RegistryDataMap buildAll() {
		RegistryDataMap.Builder builder = new RegistryDataMap.Builder();
		// Runs before any codec is added, so a failed check builds nothing.
		verifyRegistrations();
		helpers.forEach(helper -> helper.registerCodec(builder));
		return builder.build();
	}
}

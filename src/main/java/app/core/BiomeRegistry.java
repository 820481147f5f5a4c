/*
 * Keeps one current biome registry in static state, along with cached plains, forest and default
 * biome references, and offers lookups between biomes, resource keys, numeric ids and entry
 * references. The registry comes from the given level's registry access when a level exists, and
 * otherwise from a fallback source. reload swaps the registry and then re-reads the cached biomes
 * so they come from the new one. Every lookup reads the registry current at call time, so results
 * can change after a reload.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public class BiomeRegistry {
    /**
     * Built during class initialization from whatever level the client holds at that moment; if
     * that level is null, the fallback source is used.
     */
    private static Registries<Biome> registry = createRegistry(Minecraft.getInstance().level);
    public static Biome plainsBiome = registry.get(Biomes.PLAINS);
    public static Biome forestBiome = registry.get(Biomes.FOREST);
    /**
     * The default is the forest biome object itself, not a separate lookup.
     */
    public static Biome defaultBiome = forestBiome;

    public static void reload(Level level) {
        // The registry must be replaced first, because the three lines below read from it.
        BiomeRegistry.registry = createRegistry(level);
        BiomeRegistry.plainsBiome = registry.get(Biomes.PLAINS);
        BiomeRegistry.forestBiome = registry.get(Biomes.FOREST);
        BiomeRegistry.defaultBiome = forestBiome;
    }

    private static Biome getOrDefault(Registries<Biome> registry, ResourceKey<Biome> key, Supplier<Biome> fallback) {
        Biome biome = registry.get(key);
        if (biome == null) biome = fallback.get();
        return biome;
    }

    public static Registries<Biome> createRegistry(Level level) {
        return level != null ? level.registryAccess().registryOrThrow(Registries.BIOME_REGISTRY_KEY) : Registries2.biomeSources;
    }

    public static Registries<Biome> getRegistry() {
        return registry;
    }

    public static ResourceLocation getKey(Biome biome) {
        return getRegistry().getKey(biome);
    }

    public static int getId(Biome biome) {
        return getRegistry().getId(biome);
    }

    /**
     * Resolves the key to a biome first, then asks the same registry for that biome's id.
     */
    public static int getIdFor(ResourceLocation key) {
        var biome = getValue(key);
        return getRegistry().getId(biome);
    }

    public static RegistryEntryRef getEntry(ResourceLocation key) {
        return RegistryEntryRef.lookup(key);
    }

    public static Biome getValue(ResourceLocation key) {
        return  getRegistry().get(key);
    }

    public static Set<ResourceLocation> getKeys() {
        return getRegistry().keySet();
    }

    public static List<Biome> getValues() {
        return Lists.newArrayList(registry);
    }

    public static List<RegistryEntryRef> getEntries() {
        return toEntries(getKeys());
    }

    /**
     * A key whose lookup returns null is skipped, so the result can be shorter than the input, and
     * an empty input gives an empty list.
     */
    public static List<RegistryEntryRef> toEntries(Collection<ResourceLocation> keys) {
        List<RegistryEntryRef> registryEntries = new ArrayList<>();
        for (ResourceLocation key : keys) {
            RegistryEntryRef registryEntry = RegistryEntryRef.lookup(key);
            if (registryEntry != null) {
                registryEntries.add(registryEntry);
            }
        }

        return registryEntries;
    }

    public static Biome getBiomeAt(Mob level, BlockPos pos) {
        // Plains is the result for any argument that is neither of the two reader types checked
        // below.
        Biome biome = BiomeRegistry.plainsBiome;
        if (level instanceof BlockRegionCache) {
            biome = ((BlockRegionCache) level).getBiome(pos);
        } else if (level instanceof WorldReader) {
            biome = ((WorldReader) level).getBiome(pos);
        }

        return biome;
    }
}

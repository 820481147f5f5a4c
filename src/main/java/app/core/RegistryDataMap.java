/*
 * Holds a map from registry keys to Registry instances and converts it to and from a map of
 * IdMapping values, resolving each key through the server's registry lookup. fromDataMap feeds
 * each entry through a Builder into an immutable map. toDataMap walks the entries with a
 * RegistryVisitor. In both directions, keys the server cannot resolve are logged and dropped
 * rather than failing the whole conversion. Lookups either fall back to an empty registry or throw
 * an exception the caller supplies.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RegistryDataMap {
    public static final Logger LOGGER = LogManager.getLogger();
    /**
     * Shared instance with no entries, assigned in the static block at the end of the class.
     */
    public static final RegistryDataMap EMPTY;

    /**
     * The input is a Map, so its keys are distinct and the immutable builder never sees a
     * duplicate key.
     */
    public static RegistryDataMap fromDataMap(ServerInstance server, Map<ResourceKey<? extends Registries<?>>, Registry.IdMapping> map) {
        Builder builder = new Builder();
        map.forEach((key, idMapping) -> registerEntry(server, builder, key, idMapping));
        return builder.build();
    }

    /**
     * Generic helper that binds T so the registry from the lookup and the IdMapping can be
     * combined under one type.
     */
    private static <T> void registerEntry(ServerInstance server, Builder builder, ResourceKey<? extends Registries<? extends T>> key, Registry.IdMapping idMapping) {
        // The key is cast raw because the server lookup cannot take the wildcard key type
        // directly.
        Optional optional = server.lookup((ResourceKey) key);
        if (optional.isPresent()) {
            builder.put(key, Registry.fromIdMapping(idMapping, (Registries<? extends T>)optional.get()));
        } else {
            LOGGER.error("Unknown registry {}", key);
        }
    }

    /**
     * Stored by reference as passed; when built through Builder it is an immutable Guava map.
     */
    private final Map<ResourceKey<? extends Registries<?>>, Registry<?>> entries;

    public RegistryDataMap(Map<ResourceKey<? extends Registries<?>>, Registry<?>> map) {
        this.entries = map;
    }

    /**
     * Returns null when no registry is stored under the key.
     */
    @Nullable
    private <T> Registry<T> lookupEntry(ResourceKey<? extends Registries<T>> registryKey) {
        return (Registry<T>)this.entries.get(registryKey);
    }

    /**
     * Unlike lookupEntry, this falls back to Registry.empty() for an unknown key instead of null.
     */
    public <T> Registry<T> getEntryOrDefault(ResourceKey<? extends Registries<T>> registryKey) {
        return (Registry<T>)this.entries.getOrDefault(registryKey, Registry.empty());
    }

    /**
     * Both a missing registry and a missing value throw the exception built from the requested
     * location, so callers cannot tell which lookup failed.
     */
    public <T, E extends Exception> Tag3<T> getValueOrThrow(ResourceKey<? extends Registries<T>> registryKey, ResourceLocation key, Function<ResourceLocation, E> exception) throws E {
        Registry registry = this.lookupEntry(registryKey);
        if (registry == null) {
            throw exception.apply(key);
        }
        Tag3 tag = registry.getValueIfPresent(key);
        if (tag == null) {
            throw exception.apply(key);
        }
        return tag;
    }

    /**
     * Reverse of getValueOrThrow: finds the location of a value, and the exception supplier takes
     * no argument.
     */
    public <T, E extends Exception> ResourceLocation getKeyOrThrow(ResourceKey<? extends Registries<T>> registryKey, Tag3<T> type, Supplier<E> exception) throws E {
        Registry registry = this.lookupEntry(registryKey);
        if (registry == null) {
            throw exception.get();
        }
        ResourceLocation key = registry.getKey(type);
        if (key == null) {
            throw exception.get();
        }
        return key;
    }

    /**
     * Entries are visited in the iteration order of the stored map, which for a Builder-made map
     * is insertion order.
     */
    public void forEachEntry(RegistryVisitor consumer) {
        this.entries.forEach((registryKey, registry) -> visitEntry(consumer, registryKey, registry));
    }

    /**
     * The raw casts let each entry be passed to the generic visit method under its own type
     * parameter.
     */
    private static <T> void visitEntry(RegistryVisitor consumer, ResourceKey<? extends Registries<?>> registryKey, Registry<?> registry) {
        consumer.visit((ResourceKey) registryKey, (Registry) registry);
    }

    /**
     * Loads tag collections against this map first, then registers blocks, in that order.
     */
    public void bootstrap() {
        TagCollectionRegistry.loadAll(this);
        Blocks.registerAll();
    }

    /**
     * Returns a new mutable HashMap; entries whose key the server cannot resolve are logged and
     * left out.
     */
    public Map<ResourceKey<? extends Registries<?>>, Registry.IdMapping> toDataMap(ServerInstance server) {
        final Map<ResourceKey<? extends Registries<?>>, Registry.IdMapping> map = Maps.newHashMap();
        this.forEachEntry(new RegistryVisitor() {
            @Override
            public <T> void visit(ResourceKey<? extends Registries<T>> registryKey, Registry<T> registry) {
                Optional optional = server.lookup((ResourceKey) registryKey);
                if (optional.isPresent()) {
                    map.put(registryKey, registry.toIdMapping((Registries) optional.get()));
                } else {
                    LOGGER.error("Unknown registry {}", registryKey);
                }
            }
        });
        return map;
    }

    /**
     * A lambda cannot implement a generic method, which is why toDataMap uses an anonymous class.
     */
    @FunctionalInterface
    interface RegistryVisitor {
        <T> void visit(ResourceKey<? extends Registries<T>> registryKey, Registry<T> registry);
    }

    public static class Builder {
        /**
         * The Guava builder keeps insertion order, and build() throws if the same key was put
         * twice.
         */
        private final ImmutableMap.Builder<ResourceKey<? extends Registries<?>>, Registry<?>> entries = ImmutableMap.builder();

        public <T> Builder put(ResourceKey<? extends Registries<? extends T>> registryKey, Registry<T> registry) {
            this.entries.put(registryKey, (Registry)registry);
            return this;
        }

        public RegistryDataMap build() {
            return new RegistryDataMap(this.entries.build());
        }
    }

    static {
        EMPTY = new RegistryDataMap(ImmutableMap.of());
    }
}

// Stand-in for the base game's registry access: the registries of a world by key (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ServerInstance {
    private final Map<ResourceKey<?>, Registries<?>> registries = new LinkedHashMap<>();

    public <E> void add(ResourceKey<? extends Registries<E>> key, Registries<E> registry) {
        this.registries.put(key, registry);
    }

    /** The registry for the key, or null when this access has none. */
    public <E> Registries<E> getRegistry(ResourceKey<? extends Registries<E>> key) {
        return (Registries<E>) this.registries.get(key);
    }

    public <E> Optional<Registries<E>> lookup(ResourceKey<? extends Registries<E>> key) {
        return Optional.ofNullable(this.getRegistry(key));
    }

    public <E> Registries<E> registryOrThrow(ResourceKey<? extends Registries<E>> key) {
        return this.lookup(key).orElseThrow(() -> new NoSuchElementException("Missing registry: " + key));
    }

    /** The registries a world is played with, as sent to clients. */
    public static class RegistryHolder extends ServerInstance {
        /** Stand-in codec: the host sends the synced registries; the stand-in sends an empty holder. */
        public static final Codec<RegistryHolder> CODEC = Codec.unit(RegistryHolder::new);
    }
}

// Stand-in for the base game's registry-reading DynamicOps (host class, not rebuilt): forwards to the wrapped ops and finds registries in the given registry access.
package app.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.function.Supplier;

public class RegistryReadOps<T> extends DelegatingOps<T> {
    private final ResourceManager resources;
    private final ServerInstance registries;

    private RegistryReadOps(DynamicOps<T> ops, ResourceManager resources, ServerInstance registries) {
        super(ops);
        this.resources = resources;
        this.registries = registries;
    }

    public static <T> RegistryReadOps<T> create(DynamicOps<T> ops, ResourceManager resources, ServerInstance registries) {
        return new RegistryReadOps<>(ops, resources, registries);
    }

    /** The registry under the key, or an error when the registry access has none. */
    public <E> DataResult<Registries<E>> registry(ResourceKey<? extends Registries<E>> key) {
        return this.registries.lookup(key).<DataResult<Registries<E>>>map(DataResult::success)
                .orElseGet(() -> DataResult.error("Unknown registry: " + key));
    }

    /** Reads the element inline with its codec (no file lookup in this stand-in). */
    public <E> DataResult<Pair<Supplier<E>, T>> decodeElement(T input, ResourceKey<? extends Registries<E>> key, Codec<E> codec, boolean allowInline) {
        return codec.decode(this, input).map(pair -> Pair.of((Supplier<E>) pair::getFirst, pair.getSecond()));
    }
}

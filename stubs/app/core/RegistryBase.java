// Stand-in for the base game's writable registry base (host class, not rebuilt): the key and lifecycle it was made with, and the register methods MappedRegistry implements.
package app.core;

import com.mojang.serialization.Lifecycle;

import java.util.OptionalInt;

public abstract class RegistryBase<T> implements Registries<T> {
    private final ResourceKey<? extends Registries<T>> registryKey;
    private final Lifecycle baseLifecycle;

    public RegistryBase(ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle) {
        this.registryKey = registryKey;
        this.baseLifecycle = lifecycle;
    }

    public abstract <V extends T> V register(int id, ResourceKey<T> key, V value, Lifecycle lifecycle);

    public abstract <V extends T> V register(ResourceKey<T> key, V value, Lifecycle lifecycle);

    public abstract <V extends T> V register(OptionalInt id, ResourceKey<T> key, V value, Lifecycle lifecycle);

    @Override
    public ResourceKey<? extends Registries<T>> getRegistryKey() {
        return this.registryKey;
    }

    public Lifecycle getBaseLifecycle() {
        return this.baseLifecycle;
    }

    @Override
    public String toString() {
        return "Registry[" + this.registryKey + " (" + this.baseLifecycle + ")]";
    }
}

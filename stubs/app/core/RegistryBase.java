// Stand-in for the base game's abstract registry base (host class, not rebuilt): the key and lifecycle a registry was made with. The writable registry (register methods) is the first-commit MutableRegistry, which extends this.
package app.core;

import com.mojang.serialization.Lifecycle;

public abstract class RegistryBase<T> implements Registries<T> {
    private final ResourceKey<? extends Registries<T>> registryKey;
    private final Lifecycle baseLifecycle;

    public RegistryBase(ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle) {
        this.registryKey = registryKey;
        this.baseLifecycle = lifecycle;
    }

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

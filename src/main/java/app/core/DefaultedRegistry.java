/*
 * Registry that falls back to one designated default entry instead of returning null or -1. The
 * entry registered under the constructor's name becomes the default at the moment it is
 * registered, so lookups made before then fall back to null. getOptional alone skips the fallback,
 * so it can still report absence.
 */
package app.core;

import com.mojang.serialization.Lifecycle;

import java.util.Optional;
import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DefaultedRegistry<T>
        extends MappedRegistry<T> {
    private final ResourceLocation name;
    // Entry registered under the default name; returned when a lookup finds nothing.
    private T defaultValue;

    public DefaultedRegistry(String name, ResourceKey<? extends Registries<T>> registryKey, Lifecycle lifecycle) {
        super(registryKey, lifecycle);
        this.name = new ResourceLocation(name);
    }

    @Override
    public <V extends T> V register(int id, ResourceKey<T> key, V value, Lifecycle lifecycle) {
        // A matching key captures the default; registering again under the same name replaces it.
        if (this.name.equals(key.getLocation())) {
            this.defaultValue = value;
        }
        return super.register(id, key, value, lifecycle);
    }

    @Override
    public int getId(@Nullable T value) {
        int i = super.getId(value);
        // Unknown values map to the default's id; for example, if the default sits at id 0, getId
        // on an unregistered value returns 0.
        return i == -1 ? super.getId(this.defaultValue) : i;
    }

    @Nonnull
    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation resourceLocation = super.getKey(value);
        // Values with no key report the registry's default name.
        return resourceLocation == null ? this.name : resourceLocation;
    }

    @Nonnull
    @Override
    public T getByLocation(@Nullable ResourceLocation location) {
        T object = super.getByLocation(location);
        return object == null ? this.defaultValue : object;
    }

    @Override
    public Optional<T> getOptional(@Nullable ResourceLocation location) {
        return Optional.ofNullable(super.getByLocation(location));
    }

    @Nonnull
    @Override
    public T getById(int id) {
        T object = super.getById(id);
        return object == null ? this.defaultValue : object;
    }

    @Nonnull
    @Override
    public T getRandom(Random random) {
        T object = super.getRandom(random);
        return object == null ? this.defaultValue : object;
    }

    public ResourceLocation getName() {
        return this.name;
    }
}

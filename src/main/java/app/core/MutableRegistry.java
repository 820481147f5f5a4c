/*
 * Abstract registry that adds three ways to register a value under a key and lifecycle: with a
 * fixed int id, with an OptionalInt id, or with no id. Each returns the value typed as its own
 * subtype, and isFrozen reports whether the registry still accepts changes.
 */
package app.core;

import com.mojang.serialization.Lifecycle;

import java.util.OptionalInt;

public abstract class MutableRegistry<T> extends RegistryBase<T> {
   public MutableRegistry(ResourceKey<? extends Registries<T>> key, Lifecycle lifecycle) {
      super(key, lifecycle);
   }

   public abstract <V extends T> V register(int id, ResourceKey<T> key, V value, Lifecycle lifecycle);

   public abstract <V extends T> V register(ResourceKey<T> key, V value, Lifecycle lifecycle);

   public abstract <V extends T> V register(OptionalInt id, ResourceKey<T> key, V value, Lifecycle lifecycle);

   public abstract boolean isFrozen();
}

/*
 * Pairs a registry location with an entry location and interns each pair, so equal pairs return
 * the same instance. Registry keys are themselves keys under ROOT_REGISTRY_KEY. The codec and
 * keyFactory fix one registry and turn plain locations into keys of it.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class ResourceKey<T> {
   /**
    * Identity map keyed by interned strings; intern() makes equal joined strings a single object,
    * so identity lookup still finds them. The map is synchronized so concurrent calls share one
    * instance per pair.
    */
   private static final Map<String, ResourceKey<?>> INTERNED = Collections.synchronizedMap(Maps.newIdentityHashMap());
   private final ResourceLocation registry;
   private final ResourceLocation location;

   public static <T> Codec<ResourceKey<T>> codec(ResourceKey<? extends Registries<T>> registryRef) {
      // Encodes only the location; the registry comes from registryRef when decoding.
      return ResourceLocation.CODEC.xmap(location -> of(registryRef, location), ResourceKey::getLocation);
   }

   public static <T> ResourceKey<T> of(ResourceKey<? extends Registries<T>> registryKey, ResourceLocation location) {
      return intern2(registryKey.location, location);
   }

   public static <T> ResourceKey<Registries<T>> create(ResourceLocation location) {
      return of(Registries.ROOT_REGISTRY_KEY, location);
   }

   private static <T> ResourceKey<T> intern2(ResourceLocation registryLocation, ResourceLocation location) {
      // The key is the registry text and the location text joined by a colon, then interned.
      String s = (registryLocation + ":" + location).intern();
      return (ResourceKey<T>)INTERNED.computeIfAbsent(s, _s -> new ResourceKey<>(registryLocation, location));
   }

   private ResourceKey(ResourceLocation registryLocation, ResourceLocation location) {
      this.registry = registryLocation;
      this.location = location;
   }

   @Override
   public String toString() {
      return "ResourceKey[" + this.registry + " / " + this.location + "]";
   }

   public boolean isRegistry(ResourceKey<? extends Registries<?>> registryKey) {
      return this.registry.equals(registryKey.getLocation());
   }

   public <E> Optional<ResourceKey<E>> cast(ResourceKey<? extends Registries<E>> registryKey) {
      // Unchecked cast, guarded by comparing this key's registry with the given registry key's
      // location.
      return this.isRegistry(registryKey) ? Optional.of((ResourceKey<E>) this) : Optional.empty();
   }

   public ResourceLocation getLocation() {
      return this.location;
   }

   public ResourceLocation location() {
      return this.location;
   }

   public static <T> Function<ResourceLocation, ResourceKey<T>> keyFactory(ResourceKey<? extends Registries<T>> registryRef) {
      return location -> of(registryRef, location);
   }
}

/*
 * Wraps DynamicOps so that a value found in a registry known to the server instance is written as
 * its resource-location ID, and otherwise through the value's own codec. Resolving a registry
 * returns it unchanged.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

public class RegistryOps<T> extends DelegatingOps<T> {
   private final ServerInstance registry;

   public static <T> RegistryOps<T> create(DynamicOps<T> ops, ServerInstance registry) {
      return new RegistryOps<>(ops, registry);
   }

   private RegistryOps(DynamicOps<T> ops, ServerInstance registry) {
      super(ops);
      this.registry = registry;
   }

   /**
    * Two lookups must both succeed: first the registry for registryKey, then the value's key in
    * it. If either is empty, the full value is encoded instead. The ID is written with the inner
    * ops, while the fallback passes this, so nested values get the same treatment.
    */
   protected <E> DataResult<T> encodeWithRegistry(E value, T prefix, ResourceKey<? extends Registries<E>> registryKey, Codec<E> codec) {
      Optional<? extends Registries<E>> optional = this.registry.lookup(registryKey);
      if (optional.isPresent()) {
         Optional<ResourceKey<E>> optional1 = optional.get().getResourceKey(value);
         if (optional1.isPresent()) {
            ResourceKey<E> resourcekey = optional1.get();
            return ResourceLocation.CODEC.encode(resourcekey.getLocation(), this.ops, prefix);
         }
      }

      return codec.encode(value, this, prefix);
   }

   /** A decoded registry is taken as it is. */
   public <E> DataResult<MappedRegistry<E>> resolveRegistry(MappedRegistry<E> registry, ResourceKey<? extends Registries<E>> registryKey, Codec<E> codec) {
      return DataResult.success(registry);
   }
}

/*
 * Codec for suppliers of registry elements whose behaviour depends on the DynamicOps in use.
 * Registry-aware ops handle the element through the registry key. Other ops encode and decode the
 * element inline, and decoded values are wrapped in constant suppliers. listCodec builds on this:
 * it accepts either a registry-backed list or a plain list of inline elements. The allowInline
 * flag reaches only the registry read path.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.List;
import java.util.function.Supplier;

public final class RegistryFileCodec<E> implements Codec<Supplier<E>> {
   private final ResourceKey<? extends Registries<E>> registryKey;
   private final Codec<E> elementCodec;
   private final boolean allowInline;

   public static <E> RegistryFileCodec<E> of(ResourceKey<? extends Registries<E>> immutableRegistryKey, Codec<E> elementCodec) {
      // The public single-element form allows inline definitions.
      return create(immutableRegistryKey, elementCodec, true);
   }

   public static <E> Codec<List<Supplier<E>>> listCodec(ResourceKey<? extends Registries<E>> immutableRegistryKey, Codec<E> elementCodec) {
      // The registry-backed list disallows inline elements. Inline elements are instead covered by
      // the fallback list below, which decodes each element directly and wraps it in a constant
      // supplier.
      Codec<List<Supplier<E>>> listCodec = create(immutableRegistryKey, elementCodec, false).listOf();
      Codec<List<Supplier<E>>> singleCodec = elementCodec.<Supplier<E>>xmap((object) -> {
         return () -> {
            return object;
         };
      }, Supplier::get).listOf();
      // Codec.either tries the registry list first and falls back to the inline list if that
      // fails. Both sides have the same type, so map only unwraps them, and encoding always uses
      // the left, registry-backed form.
      return Codec.either(listCodec, singleCodec).xmap((either) -> {
         return either.map((supplier) -> {
            return supplier;
         }, (supplier) -> {
            return supplier;
         });
      }, Either::left);
   }

   private static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registries<E>> immutableRegistryKey, Codec<E> elementCodec, boolean allowInline) {
      return new RegistryFileCodec<>(immutableRegistryKey, elementCodec, allowInline);
   }

   private RegistryFileCodec(ResourceKey<? extends Registries<E>> registryKey, Codec<E> elementCodec, boolean allowInline) {
      this.registryKey = registryKey;
      this.elementCodec = elementCodec;
      this.allowInline = allowInline;
   }

   @Override
   public <T> DataResult<T> encode(Supplier<E> supplier, DynamicOps<T> dynamicOps, T obj) {
      // Registry ops receive the key and element codec and decide how to write the element; for
      // any other ops the supplier is resolved immediately and the element is written inline.
      return dynamicOps instanceof RegistryOps ? ((RegistryOps)dynamicOps).encodeWithRegistry(supplier.get(), obj, this.registryKey, this.elementCodec) : this.elementCodec.encode(supplier.get(), dynamicOps, obj);
   }

   @Override
   public <T> DataResult<Pair<Supplier<E>, T>> decode(DynamicOps<T> dynamicOps, T obj) {
      // Plain ops always decode inline. The value is captured in a supplier that returns the same
      // instance on every call, and the remaining input stays in the pair's second slot.
      return dynamicOps instanceof RegistryReadOps ? ((RegistryReadOps)dynamicOps).decodeElement(obj, this.registryKey, this.elementCodec, this.allowInline) : this.elementCodec.decode(dynamicOps, obj).map((pair) -> {
         return pair.mapFirst((object) -> {
            return () -> {
               return object;
            };
         });
      });
   }

   @Override
   public String toString() {
      return "RegistryFileCodec[" + this.registryKey + " " + this.elementCodec + "]";
   }
}

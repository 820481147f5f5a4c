/*
 * Decodes and encodes a keyed registry through a delegate codec. Encoding passes straight through.
 * Decoding runs the delegate first and, when the ops are RegistryOps, hands the decoded registry
 * to resolveRegistry with this codec's key and element codec.
 */
package app.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;

public final class RegistryCodecs<E> implements Codec<MappedRegistry<E>> {
   private final Codec<MappedRegistry<E>> delegate;
   private final ResourceKey<? extends Registries<E>> registryKey;
   private final Codec<E> elementCodec;

   /**
    * Static factory; the constructor is private.
    */
   public static <E> RegistryCodecs<E> create(ResourceKey<? extends Registries<E>> registryKey, Lifecycle lifecycle, Codec<E> elementCodec) {
      return new RegistryCodecs<>(registryKey, lifecycle, elementCodec);
   }

   private RegistryCodecs(ResourceKey<? extends Registries<E>> registryKey, Lifecycle lifecycle, Codec<E> elementCodec) {
      // The delegate is built once from all three arguments; the key and element codec are also
      // kept for resolving in decode.
      this.delegate = MappedRegistry.keyedCodec(registryKey, lifecycle, elementCodec);
      this.registryKey = registryKey;
      this.elementCodec = elementCodec;
   }

   @Override
   public <T> DataResult<T> encode(MappedRegistry<E> registry, DynamicOps<T> ops, T prefix) {
      return this.delegate.encode(registry, ops, prefix);
   }

   @Override
   public <T> DataResult<Pair<MappedRegistry<E>, T>> decode(DynamicOps<T> ops, T input) {
      DataResult<Pair<MappedRegistry<E>, T>> dataresult = this.delegate.decode(ops, input);
      // With plain DynamicOps the delegate's result is returned unchanged. With RegistryOps,
      // flatMap runs only on a successful decode, replaces the registry with the resolved one and
      // keeps the remaining input, and any error from either step comes back as the result.
      return ops instanceof RegistryOps
         ? dataresult.flatMap(
            pair -> ((RegistryOps)ops)
               .resolveRegistry(pair.getFirst(), this.registryKey, this.elementCodec)
               .map(registry -> Pair.of(registry, pair.getSecond()))
         )
         : dataresult;
   }

   @Override
   public String toString() {
      return "RegistryDataPackCodec[" + this.delegate + " " + this.registryKey + " " + this.elementCodec + "]";
   }
}

/*
 * Base for integer samplers with a two-way codec. Decoding accepts either a bare VerticalAnchor
 * value, which is wrapped by ConstantInt.of, or a provider dispatched on its registered type.
 * Encoding writes a CONSTANT-type provider back as its bare value, so any provider reporting
 * CONSTANT must be a ConstantInt for the cast to hold.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import java.util.Random;

public abstract class IntProvider {
   private static final Codec<Either<VerticalAnchor, IntProvider>> eitherCodec = Codec.either(
      VerticalAnchor.CODEC, Registries.INT_PROVIDER_TYPE.codec().dispatch(IntProvider::getType, IntProviderType::codec)
   );
   public static final Codec<IntProvider> CODEC = eitherCodec.xmap(
      either -> either.map(ConstantInt::of, provider -> provider),
      provider -> provider.getType() == IntProviderType.CONSTANT ? Either.left(((ConstantInt)provider).getValue()) : Either.right(provider)
   );

   public abstract int sample(Random random, ClampedRange range);

   public abstract IntProviderType<?> getType();
}

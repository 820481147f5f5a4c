/*
 * Wraps a single VerticalAnchor as an IntProvider. Its sample ignores the random source and
 * returns the anchor resolved against the given range, so every call with the same range yields
 * the same number.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class ConstantInt extends IntProvider {
   public static final ConstantInt ZERO = new ConstantInt(VerticalAnchor.absolute(0));
   /**
    * Decodes either a bare anchor or an object with a "value" field, and maps both to a
    * ConstantInt. Encoding always emits the bare anchor form through Either.left.
    */
   public static final Codec<ConstantInt> CODEC1 = Codec.either(VerticalAnchor.CODEC, RecordCodecBuilder.<ConstantInt>create((instance) -> {
      return instance.group(VerticalAnchor.CODEC.fieldOf("value").forGetter((provider) -> {
         return provider.value;
      })).apply(instance, ConstantInt::new);
   })).xmap((either) -> {
      return either.map(ConstantInt::of, (provider) -> {
         return provider;
      });
   }, (provider) -> {
      return Either.left(provider.value);
   });
   private final VerticalAnchor value;

   public static ConstantInt of(VerticalAnchor pValue) {
      return new ConstantInt(pValue);
   }

   private ConstantInt(VerticalAnchor pValue) {
      this.value = pValue;
   }

   public VerticalAnchor getValue() {
      return this.value;
   }

   @Override
   public int sample(Random pRandom, ClampedRange pMinInclusive) {
      return this.value.resolveY(pMinInclusive);
   }

   @Override
   public IntProviderType<?> getType() {
      return IntProviderType.CONSTANT;
   }

   @Override
   public String toString() {
      return this.value.toString();
   }
}

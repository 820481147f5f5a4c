/*
 * An int provider that always yields one fixed number: sampling, min, max and toString all return
 * the same decoded value. The value is held XORed with a key drawn once per run and decoded by
 * decodeValue. CODEC18 reads either a bare int or a record with a value field, but it always
 * writes the bare int.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class ConstantInt2 extends IntProvider2 {
   public static final ConstantInt2 ZERO;
   public static final Codec<ConstantInt2> CODEC18;
   private final int value;

   public static ConstantInt2 of(int value) {
      // Zero reuses the shared ZERO instance; any other value builds a new one.
      return value == 0 ? ZERO : new ConstantInt2(value);
   }
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();


   private ConstantInt2(int value) {
      this.value = (int) (value ^ XOR_KEY);
   }

   public int getValue() {
      return decodeValue(this);
   }

   @Override
   public int sample(Random random) {
      return decodeValue(this);
   }

   @Override
   public int getMin() {
      return decodeValue(this);
   }

   @Override
   public int getMax() {
      return decodeValue(this);
   }

   @Override
   public IntProviderType<?> getType() {
      return IntProviderType.CONSTANT;
   }

   @Override
   public String toString() {
      return Integer.toString(decodeValue(this));
   }

   static {
      ZERO = new ConstantInt2(0);
      // The record branch calls the constructor directly, so a decoded record with value 0 becomes
      // a new instance rather than ZERO.
      CODEC18 = Codec.either(Codec.INT, RecordCodecBuilder.create((instance) -> {
         return instance.group(Codec.INT.fieldOf("value").forGetter((provider) -> {
            return decodeValue((ConstantInt2)provider);
         })).apply(instance, ConstantInt2::new);
      })).xmap((either) -> {
         return (ConstantInt2)either.map(ConstantInt2::of, (constantIntProvider) -> {
            return constantIntProvider;
         });
      }, (constantIntProvider) -> {
         return Either.left(decodeValue(constantIntProvider));
      });
   }
   public static int decodeValue(ConstantInt2 instance) {
      return (int) (instance.value ^ XOR_KEY);
   }
}

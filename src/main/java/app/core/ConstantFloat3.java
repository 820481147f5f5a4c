/*
 * A float provider that yields one constant, kept XOR-masked with a per-run key. of() hands back
 * the shared ZERO for zero, and the codec reads either a bare float or an object with a "value"
 * field but always writes the bare float.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class ConstantFloat3 extends ValueProvider {
   // Per-run random key; must be initialized before ZERO is constructed.
   private static final long KEY = ThreadLocalRandom.current().nextLong();
   public static final ConstantFloat3 ZERO = new ConstantFloat3(0.0F);
   public static final Codec<ConstantFloat3> CODEC = Codec.either(
         Codec.FLOAT,
         RecordCodecBuilder.<ConstantFloat3>create(
               builder -> builder.group(Codec.FLOAT.fieldOf("value").forGetter(constantFloatProvider -> getValue(constantFloatProvider))).apply(builder, ConstantFloat3::new)
         )
      )
      .xmap(either -> either.map(ConstantFloat3::of, constantFloatProvider -> constantFloatProvider), constantFloatProvider -> Either.left(getValue(constantFloatProvider)));
   // Stored XOR-masked with KEY.
   private final float value;

   public static ConstantFloat3 of(float value) {
      // Both 0.0F and -0.0F compare equal to 0.0F here, so both return ZERO.
      return value == 0.0F ? ZERO : new ConstantFloat3(value);
   }

   private ConstantFloat3(float value) {
      // getValue XORs with the same low 32 bits of KEY, which restores the bits passed in here;
      // the key changes from run to run, so the stored field means nothing outside this process.
      this.value = Float.intBitsToFloat(Float.floatToRawIntBits(value) ^ (int)KEY);
   }

   public float getValue() {
      return getValue(this);
   }

   @Override
   public float sample(Random random) {
      return getValue(this);
   }

   @Override
   public float minValue() {
      return getValue(this);
   }

   @Override
   public float maxValue() {
      return getValue(this) + 1.0F;
   }

   @Override
   public FloatProviderType<?> getType() {
      return FloatProviderType.CONSTANT;
   }

   @Override
   public String toString() {
      return Float.toString(getValue(this));
   }

   public static float getValue(ConstantFloat3 provider) {
      return Float.intBitsToFloat(Float.floatToRawIntBits(provider.value) ^ (int)KEY);
   }
}

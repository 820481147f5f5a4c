/*
 * Registry of float provider types, each pairing a name with the codec for one provider class. The
 * four constants register themselves when the interface is first initialized.
 */
package app.core;

import com.mojang.serialization.Codec;

public interface FloatProviderType<P extends ValueProvider> {
   FloatProviderType<ConstantFloat3> CONSTANT = register("constant", ConstantFloat3.CODEC);
   FloatProviderType<UniformFloat> UNIFORM = register("uniform", UniformFloat.CODEC);
   FloatProviderType<RandomHelper> CLAMPED_NORMAL = register("clamped_normal", RandomHelper.CODEC);
   FloatProviderType<TrapezoidFloat> TRAPEZOID = register("trapezoid", TrapezoidFloat.CODEC);

   Codec<P> codec();

   static <P extends ValueProvider> FloatProviderType<P> register(String name, Codec<P> codec) {
      // The lambda is the codec() implementation, so each registered type simply returns the codec
      // it was given.
      return Registries.register(Registries.FLOAT_PROVIDER_TYPE, name, () -> codec);
   }
}

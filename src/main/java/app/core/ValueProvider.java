/*
 * Base for float providers with a sample method and declared bounds, plus codecs to read and write
 * them. CODEC accepts either a bare float, which becomes a constant provider, or an object
 * dispatched by its registered type. Constant providers are written back as the bare float.
 * bounded wraps CODEC to reject providers whose range leaves [min, max].
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Random;
import java.util.function.Function;

public abstract class ValueProvider {
    private static final Codec<Either<Float, ValueProvider>> EITHER_CODEC = Codec.either(
        Codec.FLOAT, Registries.FLOAT_PROVIDER_TYPES.codec().dispatch(ValueProvider::getType, FloatProviderType::codec)
    );
    public static final Codec<ValueProvider> CODEC = EITHER_CODEC.xmap(
        either -> either.map(ConstantFloat3::of, provider -> provider),
        provider -> provider.getType() == FloatProviderType.CONSTANT
                ? Either.left(((ConstantFloat3)provider).getValue())
                : Either.right(provider)
    );

    public static Codec<ValueProvider> bounded(float min, float max) {
        // Applied on both decode and encode; the low check runs first. Example: bounded(0, 1) with
        // a provider ranging from -0.5 to 0.5 fails with "Value provider too low: 0.0 [-0.5-0.5]".
        Function<ValueProvider, DataResult<ValueProvider>> checker = provider -> {
            if (provider.minValue() < min) {
                return DataResult.error("Value provider too low: " + min + " [" + provider.minValue() + "-" + provider.maxValue() + "]");
            } else {
                return provider.maxValue() > max
                    ? DataResult.error("Value provider too high: " + max + " [" + provider.minValue() + "-" + provider.maxValue() + "]")
                    : DataResult.success(provider);
            }
        };
        return CODEC.flatXmap(checker, checker);
    }

    public abstract float sample(Random random);

    public abstract float minValue();

    public abstract float maxValue();

    public abstract FloatProviderType<?> getType();
}

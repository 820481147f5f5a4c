package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Random;
import java.util.function.Function;

/**
 * Base for integer sources sampled with a Random that declare their min and max. CODEC accepts
 * either a bare integer, turned into a ConstantInt2, or an object dispatched by its registry type.
 * Constants are written back as bare integers. createRange wraps CODEC with a bounds check on the
 * declared min and max, used for the non-negative and positive codecs.
 */
public abstract class IntProvider2 {
	private static final Codec<Either<Integer, IntProvider2>> intCodec;
	public static final Codec<IntProvider2> CODEC;
	public static final Codec<IntProvider2> nonNegativeCodec;
	public static final Codec<IntProvider2> positiveCodec;
	public static volatile long seed = 2827506194849120285L;

	public static Codec<IntProvider2> createRange(final int minInclusive, final int maxInclusive) {
		Function<IntProvider2, DataResult<IntProvider2>> function = intProvider -> {
			if (intProvider.getMin() < minInclusive) {
				// Example: for range 1 to 10, a provider spanning 0 to 5 fails as too low.
				return DataResult.error("Value provider too low: " + minInclusive + " [" + intProvider.getMin() + "-" + intProvider.getMax() + "]");
			}
			return intProvider.getMax() > maxInclusive ? DataResult.error("Value provider too high: " + maxInclusive + " [" + intProvider.getMin() + "-" + intProvider.getMax() + "]") : DataResult.success(intProvider);
		};
		// The same check runs in both directions, so out-of-range providers fail to encode as well
		// as decode.
		return CODEC.flatXmap(function, function);
	}

	public abstract int sample(Random random);

	public abstract int getMin();

	public abstract int getMax();

	public int minValue() { return this.getMin(); }

	public int maxValue() { return this.getMax(); }

	public abstract IntProviderType<?> getType();

	static {
		intCodec = Codec.either(Codec.INT, Registries.INT_PROVIDER_TYPE.codec().dispatch(IntProvider2::getType, IntProviderType::codec));
		CODEC = intCodec.xmap(either -> either.map(ConstantInt2::of, intProvider -> intProvider),
				intProvider -> intProvider.getType() == IntProviderType.CONSTANT ? Either.left(((ConstantInt2) intProvider).getValue()) : Either.right(intProvider));
		// The upper bound is computed from seed when the class loads.
		nonNegativeCodec = createRange(0, (int) (seed ^ 0x273D51E737CD3FE2L));
		positiveCodec = createRange(1, (int) (seed ^ 0x273D51E737CD3FE2L));
	}

}

/*
 * Abstract base for size types whose codec dispatches on the registered type returned by getType
 * and then decodes with that type's codec. Subclasses implement getHeightOffset and reuse
 * minClippedHeightCodec for the shared optional field.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.OptionalInt;

public abstract class ClippedHeightBase {
	public static final Codec<ClippedHeightBase> CODEC = Registries.FEATURE_SIZE_TYPE.codec().dispatch(ClippedHeightBase::getType, FeatureSizeType::getCodec);
	protected static final int DEFAULT_SIZE = 16;
	protected final OptionalInt minClippedHeight;

	protected static <S extends ClippedHeightBase> RecordCodecBuilder<S, OptionalInt> minClippedHeightCodec() {
		// Accepts 0 to 80 and tolerates a missing key. The xmap turns Optional into OptionalInt on
		// decode and back again on encode, so an empty value writes no field.
		return Codec.intRange(0, 80).optionalFieldOf("min_clipped_height").xmap((optional) -> optional.map(OptionalInt::of).orElse(OptionalInt.empty()), (optionalInt) -> optionalInt.isPresent() ? Optional.of(optionalInt.getAsInt()) : Optional.empty()).forGetter((sizeType) -> sizeType.minClippedHeight);
	}

	public ClippedHeightBase(OptionalInt minClippedHeight) {
		this.minClippedHeight = minClippedHeight;
	}

	protected abstract FeatureSizeType<?> getType();

	public abstract int getHeightOffset(int heightCount, int depth);

	public OptionalInt getMinClippedHeight() {
		return this.minClippedHeight;
	}
}

/*
 * Placement filter that passes with probability 1/chance, serialized as a positive integer field
 * named chance, and reports FilterType.RARITY_FILTER.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public class ChanceFilter extends ConditionalPlacement {
	public static final Codec<ChanceFilter> CODEC32 = Codecs.POSITIVE_INT.fieldOf("chance").xmap(ChanceFilter::new, filter -> filter.chance).codec();
	private final int chance;

	private ChanceFilter(int chance) {
		this.chance = chance;
	}

	public static ChanceFilter of(int chance) {
		return new ChanceFilter(chance);
	}

	@Override
	protected boolean isValidPlacement(Provider level, Random random, BlockPos pos) {
		// A chance of 4 passes when nextFloat is below 0.25, about one call in four; a chance of 1
		// always passes.
		return random.nextFloat() < 1.0F / this.chance;
	}

	@Override
	public FilterType<?> getType() {
		return FilterType.RARITY_FILTER;
	}
}

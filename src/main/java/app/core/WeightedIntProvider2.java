/*
 * Int provider that samples by first picking one nested provider from a weighted list and then
 * delegating to it; the codec serialises that list under "distribution".
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Random;

public class WeightedIntProvider2 extends IntProvider {
	public static final Codec<WeightedIntProvider2> CODEC = RecordCodecBuilder.create(
		instance -> instance.group(SimpleWeightedList.codec(IntProvider.CODEC).fieldOf("distribution").forGetter(value -> value.distribution)).apply(instance, WeightedIntProvider2::new)
	);
	private final SimpleWeightedList<IntProvider> distribution;

	public WeightedIntProvider2(SimpleWeightedList<IntProvider> distribution) {
		this.distribution = distribution;
	}

	@Override
	public int sample(Random random, ClampedRange tickRange) {
		// An empty pick throws IllegalStateException; otherwise the same random and range are
		// passed to the chosen provider.
		return distribution.pick(random).orElseThrow(IllegalStateException::new).sample(random, tickRange);
	}

	@Override
	public IntProviderType<?> getType() {
		return IntProviderType.WEIGHTED_LIST;
	}
}

/*
 * Record naming the single block state provider to place. Its codec reads and writes that provider
 * under the to_place key.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record PlacementSpec(BlockStateProvider toPlace) implements EntryProvider {
	public BlockStateProvider getToPlace() {
		return toPlace;
	}

	public static final Codec<PlacementSpec> CODEC = RecordCodecBuilder.create(
			instance -> instance.group(BlockStateProvider.CODEC.fieldOf("to_place").forGetter(spec -> spec.toPlace))
					.apply(instance, PlacementSpec::new)
	);
}

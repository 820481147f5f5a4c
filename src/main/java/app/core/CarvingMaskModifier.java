/*
 * Placement modifier that maps a block position to its chunk and streams the positions the world
 * access resolves for that chunk under the configured generation step. The step is its only state,
 * and the codec reads and writes just that field.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.stream.Stream;

public class CarvingMaskModifier extends SpawnRule2 {
	/**
	 * The codec stores only "step", so decoding rebuilds an equal modifier through the private
	 * constructor.
	 */
	public static final Codec<CarvingMaskModifier> CODEC = GenerationStep.ResourceKey.CODEC.fieldOf("step").xmap(CarvingMaskModifier::new, instance -> instance.step).codec();
	private final GenerationStep.ResourceKey step;

	private CarvingMaskModifier(GenerationStep.ResourceKey generationStep) {
		this.step = generationStep;
	}

	public static CarvingMaskModifier create(GenerationStep.ResourceKey generationStep) {
		return new CarvingMaskModifier(generationStep);
	}

	@Override
	public Stream<BlockPos> spawn(Provider structureWorldAccess, Random random, BlockPos blockPos) {
		ChunkPos chunkPos = new ChunkPos(blockPos);
		return structureWorldAccess.resolve(chunkPos, this.step).getPositions(chunkPos);
	}

	@Override
	public FilterType<?> getType() {
		return FilterType.CARVING_MASK_PLACEMENT;
	}
}

/*
 * With a configured chance, places a south-facing bee nest beside one of the supplied positions
 * and fills it with two or three bees. The chance is decoded from a field limited to 0 to 1. The
 * nest height depends on whether any previous positions were supplied.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

public class ProbabilityProcessor extends MobSpawnRule {
	/**
	 * Serializes only the probability, and values outside 0 to 1 fail to decode.
	 */
	public static final Codec<ProbabilityProcessor> CODEC = Codec.floatRange(0.0F, 1.0F).fieldOf("probability").xmap(ProbabilityProcessor::new, (processor) -> processor.probability).codec();

	private final float probability;

	public ProbabilityProcessor(float probability) {
		this.probability = probability;
	}

	@Override
	protected PieceType<?> getPlacementType() {
		return PieceType.PROBABILITY_PROCESSOR;
	}

	@Override
	public void addSpawns(GenContext2 reader, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, List<BlockPos> parts, List<BlockPos> prevContexts) {
		// Proceeds only when the draw is below probability, so 0 never places a nest and 1 always
		// does.
		if (!(random.nextFloat() >= this.probability)) {
			Direction spawnDirection = BeehiveBlock.randomHorizontalFacing(random);
			// With previous positions, the height is one below the first of them but never under
			// the first part. Otherwise it is one to three above the first part, capped at the
			// last part's height.
			int spawnHeight = (!prevContexts.isEmpty()) ? Math.max(prevContexts.get(0).getY() - 1, parts.get(0).getY()) : Math.min(parts.get(0).getY() + 1 + random.nextInt(3), parts.get(parts.size() - 1).getY());
			List<BlockPos> sortedParts = parts.stream().filter((part) -> part.getY() == spawnHeight).collect(Collectors.toList());
			if (!sortedParts.isEmpty()) {
				BlockPos target = sortedParts.get(random.nextInt(sortedParts.size())).relative(spawnDirection);
				// The block south of the target must also be free, because the nest is set to face
				// south.
				if (AbstractFeature.isFree(reader, target) && AbstractFeature.isFree(reader, target.relative(Direction.SOUTH))) {
					consumer.accept(target, Blocks.beeNest.defaultBlockState().setValue(BeehiveBlock.FACING, Direction.SOUTH));
					reader.findFirst(target, BlockEntityType.BEEHIVE).ifPresent((beehive) -> {
						// Adds two or three bees, each with a random value from 0 to 598 as its
						// second argument.
						int numBees = 2 + random.nextInt(2);

						for(int i = 0; i < numBees; ++i) {
							NbtCompound beeTag = new NbtCompound();
							beeTag.setString("id", Registries.ENTITY_TYPE.getKey(EntityType.BEE).toString());
							beehive.addOccupant(beeTag, random.nextInt(599), false);
						}
					});
				}
			}
		}
	}
}

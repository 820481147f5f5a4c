/*
 * Places one chest with bonus-chest loot at a randomly ordered column of the origin's chunk, with
 * torches beside it where they can survive. It returns true after the first placement and false if
 * no column's heightmap top is empty or lacks a collision shape.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ScatterFeature extends Feature<CodecHolder2> {
	public ScatterFeature(Codec<CodecHolder2> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<CodecHolder2> context) {
		Random random = context.getRandom();
		WorldGenLevel world = context.getLevel();
		ChunkPos chunkPos = new ChunkPos(context.getOrigin());
		// Candidate columns run from getMinBlockX to getMaxBlockX inclusive, and likewise for z.
		// If an upper bound is below its lower bound, the list is empty and nothing is placed.
		List<Integer> regionShuffledXs = IntStream.rangeClosed(chunkPos.getMinBlockX(), chunkPos.getMaxBlockX())
				.boxed().collect(Collectors.toList());
		// Shuffling with the context's random keeps placement repeatable for the same world seed.
		Collections.shuffle(regionShuffledXs, random);
		List<Integer> regionShuffledZs = IntStream.rangeClosed(chunkPos.getMinBlockZ(), chunkPos.getMaxBlockZ())
				.boxed().collect(Collectors.toList());
		Collections.shuffle(regionShuffledZs, random);
		BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();

		// X is the outer loop, so every shuffled z is tried for the first x before the next x; the
		// order is not a full shuffle of all pairs.
		for (Integer x : regionShuffledXs) {
			for (Integer z : regionShuffledZs) {
				// Y is irrelevant here because the heightmap lookup supplies the height.
				mutablePos.set(x, 0, z);
				BlockPos top = world.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, mutablePos);

				if (world.isEmptyBlock(top) || world.getBlockState(top).getCollisionShape(world, top).isEmpty()) {
					world.setBlock(top, Blocks.chest.defaultBlockState(), 2);
					LootableBlockEntity.setLootTableAt(world, random, top, LootTables.BONUS_CHEST);
					CachedBlockState torchState = Blocks.torch.defaultBlockState();

					// Each of the four horizontal neighbours gets a torch only if a torch can
					// survive there. Zero to four torches may result.
					for (Direction dir : Direction.DirectionPlane.HORIZONTAL) {
						BlockPos offset = top.relative(dir);
						if (torchState.canSurvive(world, offset)) {
							world.setBlock(offset, torchState, 2);
						}
					}

					// Stops at the first chest, so at most one is placed per call.
					return true;
				}
			}
		}

		return false;
	}
}

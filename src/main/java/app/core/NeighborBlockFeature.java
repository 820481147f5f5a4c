/*
 * Block that can sit only where the block above supports it and some block in the surrounding
 * 3×3×3 cube, the position itself included, carries the nylium tag. When place runs, it turns into
 * whichever nylium kinds it finds next to it.
 */
package app.core;

import java.util.Random;

public class NeighborBlockFeature extends Block2 implements PlacementRule {
	public NeighborBlockFeature(BlockProperties3.Properties2 settings) {
		super(settings);
	}

	@Override
	public boolean canPlaceAt(WalkPlanner world, BlockPos pos, CachedBlockState state, boolean posInsideChunk) {
		if (!world.getStateAt(pos.above()).canSupport(world, pos)) {
			return false;
		}

		for (BlockPos neighborPos : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
			if (world.getStateAt(neighborPos).is(BlockTags3.NYLIUM)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean tryPlace(Level world, Random random, BlockPos pos, CachedBlockState state) {
		// tryPlace always succeeds; canPlaceAt holds the placement rule.
		return true;
	}

	@Override
	public void place(ServerLevel world, Random random, BlockPos pos, CachedBlockState state) {
		boolean hasWarpedNylium = false;
		boolean hasCrimsonNylium = false;

		// The scan covers 27 positions and stops early once both nylium kinds are seen; if neither
		// is found, no block is set.
		for (BlockPos blockPos : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
			CachedBlockState blockState = world.getStateAt(blockPos);
			if (blockState.isBlock(Blocks.warpedNylium)) {
				hasWarpedNylium = true;
			}

			if (blockState.isBlock(Blocks.crimsonNylium)) {
				hasCrimsonNylium = true;
			}

			if (hasWarpedNylium && hasCrimsonNylium) {
				break;
			}
		}

		if (hasWarpedNylium && hasCrimsonNylium) {
			// With both kinds nearby, random.nextBoolean() picks between them.
			world.setBlock(pos, random.nextBoolean() ? Blocks.warpedNylium.defaultBlockState() : Blocks.crimsonNylium.defaultBlockState(), 3);
		} else if (hasWarpedNylium) {
			world.setBlock(pos, Blocks.warpedNylium.defaultBlockState(), 3);
		} else if (hasCrimsonNylium) {
			world.setBlock(pos, Blocks.crimsonNylium.defaultBlockState(), 3);
		}
	}
}

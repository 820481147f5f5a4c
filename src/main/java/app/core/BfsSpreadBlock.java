/*
 * Block that runs a breadth-first search when it is placed over a different block or removed. The
 * search clears water-holding neighbors, and if at least one position was counted, the block's own
 * position becomes a wet sponge.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Queue;

public class BfsSpreadBlock extends Block2 {

	public static final int MAX_DEPTH = 6;
	public static final int MAX_BLOCKS = 64;

	protected BfsSpreadBlock(BlockProperties3.Properties2 properties) {
		super(properties);
	}

	@Override
	public void onPlace(CachedBlockState blockstate, Level level, BlockPos blockpos, CachedBlockState blockstate1,
			boolean flag) {
		// Placing this same block again skips the search, so a state change of this block does not
		// run it a second time.
		if (!blockstate1.is(blockstate.getBlock())) {
			this.breakConnected(level, blockpos);
		}
	}

	@Override
	public void onRemove(CachedBlockState blockstate, Level level, BlockPos blockpos, Block2 block, BlockPos blockpos1,
			boolean flag) {
		this.breakConnected(level, blockpos);
		super.onRemove(blockstate, level, blockpos, block, blockpos1, flag);
	}

	protected void breakConnected(Level level, BlockPos sponge) {
		if (this.collectConnected(level, sponge)) {
			level.setBlock(sponge, Blocks.wetSponge.defaultBlockState(), 2);
			level.levelEvent(2001, sponge, Block2.getId(Blocks.lightGrayWallBanner.defaultBlockState()));
		}

	}

	/**
	 * Each queue entry pairs a position with its step count from the start, and every Direction
	 * value is checked around each polled position.
	 */
	private boolean collectConnected(Level level, BlockPos pos) {

		Queue<MutablePair<BlockPos, Integer>> queue = Lists.newLinkedList();
		queue.add(new MutablePair(pos, 0));
		int i = 0;
		int j = 0;
		while (!queue.isEmpty()) {
			MutablePair<BlockPos, Integer> pair = queue.poll();
			BlockPos blockpos = pair.getFirst();
			int k = pair.getSecond().intValue();
			Direction[] LDirections = Direction.values();
			for (Direction ldirection : LDirections) {
				BlockPos neighborPos = blockpos.relative(ldirection);
				CachedBlockState blockstate = level.getBlockState(neighborPos);
				FluidState fluidstate = level.getFluidState(neighborPos);
				PushReaction pushreaction = blockstate.getPushReaction();
				// Only neighbors whose fluid is in the water tag are counted. Signal sources with
				// a non-empty signal are counted and searched through without being changed.
				// Liquid blocks become air. Blocks with a DESTROY or BLOCK push reaction drop
				// their resources, then become air.
				if (fluidstate.is(FluidTags.WATER)) {
					if (blockstate.getBlock() instanceof SignalSource
							&& !((SignalSource) blockstate.getBlock()).getSignal(level, neighborPos, blockstate).isEmpty()) {
						i++;
						// An entry at depth 6 still has its neighbors counted but enqueues none,
						// so changes reach at most 7 steps from the start.
						if (k < MAX_DEPTH) {
							j = k + 1;
							queue.add(new MutablePair(neighborPos, Integer.valueOf(j)));
						}
					} else if (blockstate.getBlock() instanceof LiquidBlock) {
						level.setBlock(neighborPos, Blocks.air.defaultBlockState(), 3);
						i++;
						if (k < MAX_DEPTH) {
							j = k + 1;
							queue.add(new MutablePair(neighborPos, Integer.valueOf(j)));
						}
					} else if (pushreaction == PushReaction.DESTROY || pushreaction == PushReaction.BLOCK) {
						BlockEntityBase blockentity = blockstate.isBlockEntityProvider() ? level.getBlockEntity(neighborPos) : null;
						dropResources(blockstate, level, neighborPos, blockentity);
						level.setBlock(neighborPos, Blocks.air.defaultBlockState(), 3);
						i++;
						if (k < MAX_DEPTH) {
							j = k + 1;
							queue.add(new MutablePair(neighborPos, Integer.valueOf(j)));
						}
					}
				}
			}
			// The check runs only after a whole position has been processed, so the count can pass
			// 64 by the neighbors of that last position before the loop ends.
			if (i > MAX_BLOCKS) {
				break;
			}
		}
		return i > 0;
	}

}

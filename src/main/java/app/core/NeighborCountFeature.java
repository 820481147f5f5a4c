/*
 * Places the configured block at the origin only when exact neighbour counts match. The block
 * above must be in validBlocks, the one below too if requiresBlockBelow, and the origin must be
 * air or valid; then the west, east, north, south and lower sides are counted twice, once as valid
 * blocks and once as empty blocks. On a match it sets the block with flag 2, schedules a tick with
 * delay 0 and returns true; every other path returns false.
 */
package app.core;

import com.mojang.serialization.Codec;

public class NeighborCountFeature extends Feature<NeighborCountConfig> {
   public NeighborCountFeature(Codec<NeighborCountConfig> configuration) {
      super(configuration);
   }

   @Override
	public boolean place(FeatureContext<NeighborCountConfig> pContext) {
		NeighborCountConfig neighborCountConfig = pContext.getConfig();
		WorldGenLevel worldGenLevel = pContext.getLevel();
		BlockPos blockPos = pContext.getOrigin();

		if (!neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.above()).getBlock())) {
			return false;
		} else if (neighborCountConfig.requiresBlockBelow
				&& !neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.below()).getBlock())) {
			return false;
		} else {
			CachedBlockState blockState = worldGenLevel.getBlockState(blockPos);
			if (blockState.isAir() || neighborCountConfig.validBlocks.contains(blockState.getBlock())) {
				// i becomes 1 only on placement and decides the return value; j counts empty
				// sides.
				int i = 0;
	            int neighborCount = 0;

	            int j = 0;
	            if (neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.west()).getBlock())) {
	               ++neighborCount;
	            }

	            if (neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.east()).getBlock())) {
	               ++neighborCount;
	            }

	            if (neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.north()).getBlock())) {
	               ++neighborCount;
	            }

	            if (neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.south()).getBlock())) {
	               ++neighborCount;
	            }

	            // The side above is never counted; with requiresBlockBelow set this side always
	            // counts as valid, so neighborCount is at least 1.
	            if (neighborCountConfig.validBlocks.contains(worldGenLevel.getBlockState(blockPos.below()).getBlock())) {
	               ++neighborCount;
	            }

	            if (worldGenLevel.isEmptyBlock(blockPos.west())) {
	               ++j;
	            }

	            if (worldGenLevel.isEmptyBlock(blockPos.east())) {
	               ++j;
	            }

	            if (worldGenLevel.isEmptyBlock(blockPos.north())) {
	               ++j;
	            }

	            if (worldGenLevel.isEmptyBlock(blockPos.south())) {
	               ++j;
	            }

	            if (worldGenLevel.isEmptyBlock(blockPos.below())) {
	               ++j;
	            }

	            // Both counts must match exactly: with requiredNeighbors 3 and requiredEmpty 1,
	            // three valid sides, one empty side and a fifth of another kind place the block,
	            // while four valid sides do not.
	            if (neighborCount == neighborCountConfig.requiredNeighbors && j == neighborCountConfig.requiredEmpty) {
	               worldGenLevel.setBlock(blockPos, neighborCountConfig.state.createLegacyBlock(), 2);
	               worldGenLevel.scheduleTick(blockPos, neighborCountConfig.state.getType(), 0);
	               ++i;
	            }

	            return i > 0;
			} else {
				return false;
			}
		}
	}
}

/*
 * World-generation feature that replaces blocks of the configured target type with the configured
 * state inside a diamond-shaped region. place clamps the origin into the build height and walks
 * down with findSupportBelow to the first target block. It then samples three radii from the
 * config and converts every matching block within reach. It returns true only if at least one
 * block changed, and false when no target block is found below the origin.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

import javax.annotation.Nullable;

public class BlockSpreadFeature extends Feature<DiskFeatureConfig> {
	public BlockSpreadFeature(Codec<DiskFeatureConfig> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<DiskFeatureConfig> context) {
		DiskFeatureConfig diskFeatureConfig = context.getConfig();
		WorldGenLevel worldGenLevel = context.getLevel();
		Random random = context.getRandom();
		Block2 block = diskFeatureConfig.target.getBlock();
		// Clamps the origin's Y to one block inside both build limits before searching downward.
		BlockPos blockPos = findSupportBelow(worldGenLevel, context.getOrigin().toVec3i().clamp(Direction.Axis.Y, worldGenLevel.getMinBuildHeight() + 1, worldGenLevel.getMaxBuildHeight() - 1), block);
		if (blockPos == null) {
			return false;
		} else {
			// The three samples give the per-axis extents, and the largest, l, caps the total
			// Manhattan distance. For example, radii 2, 3 and 1 give l = 3, so an offset of (1, 1,
			// 1) at distance 3 is still visited.
			int i = diskFeatureConfig.getRadius().sample(random);
			int j = diskFeatureConfig.getRadius().sample(random);
			int k = diskFeatureConfig.getRadius().sample(random);
			int l = Math.max(i, Math.max(j, k));
			boolean bl = false;

			for (BlockPos blockPos2 : BlockPos.withinManhattan(blockPos, i, j, k)) {
				// Relies on withinManhattan yielding positions in order of growing distance, so
				// the first position past l ends the whole walk.
				if (blockPos2.manhattanDistance(blockPos) > l) {
					break;
				}

				if (worldGenLevel.getBlockState(blockPos2).is(block)) {
					this.setBlock(worldGenLevel, blockPos2, diskFeatureConfig.state);
					bl = true;
				}
			}

			return bl;
		}
	}

	@Nullable
	private static BlockPos findSupportBelow(WorldAccess world, BlockPos.MutablePos pos, Block2 block) {
		while (pos.getY() > world.getMinBuildHeight() + 1) {
			if (world.getBlockState(pos).is(block)) {
				return pos;
			}

			pos.moveOne(Direction.DOWN);
		}

		return null;
	}
}

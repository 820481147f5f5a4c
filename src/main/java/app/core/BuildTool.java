/*
 * Places this item's block by redirecting a click on an existing run of the same block to the
 * first open position beyond it, walking in a direction picked from the click. adjustContext
 * returns either the unchanged context, a context moved to the new position, or null to refuse
 * placement. checkEntities always returns false.
 */
package app.core;

import javax.annotation.Nullable;

public class BuildTool extends PlaceableBlockItem {

	public BuildTool(Block2 block, Item.Properties2 properties) {
		super(block, properties);
	}

	@Override
	@Nullable
	public OrientedEntity adjustContext(OrientedEntity context) {
		BlockPos blockpos = context.getBlockPos();
		Level level = context.getLevel();
		// A click that does not land on this item's block keeps the original context, unless the
		// neighbour layer count at that position is exactly 7; in that case null refuses the
		// placement.
		if (!level.getBlockState(blockpos).isBlock(this.getBlock2())) {
			return SnowLayerBlock2.getLayersFromNeighbors(level, blockpos) == 7 ? null : context;
		} else {
			Direction direction;
			// When the clicked block is being replaced, the walk follows the clicked face,
			// reversed if hasFlag is set. Otherwise a click on a top face walks along the first
			// rotation, and a click on any other face walks upward.
			if (context.replacingClickedOnBlock()) {
				direction = context.hasFlag() ? context.getFacing().getOpposite() : context.getFacing();
			} else {
				direction = context.getFacing() == Direction.UP ? context.getFirstRotation() : Direction.UP;
			}

			int i = 0;
			BlockPos.MutablePos blockpos$mutable = blockpos.toVec3i().moveOne(direction);

			// Only horizontal steps increase i, so the limit of 7 caps horizontal extension alone.
			while (i < 7) {
				// Only the server stops at unloaded positions. If that happens at or above the
				// maximum build height, a server player is told the last usable height, j - 1.
				if (!level.isClientSide && !level.isLoaded(blockpos$mutable)) {
					PlayerEntity playerentity = context.getPlayer();
					int j = level.getMaxBuildHeight();
					if (playerentity instanceof ServerPlayer && blockpos$mutable.getY() >= j) {
						((ServerPlayer) playerentity).sendMessage((new TranslatableText("build.tooHigh", j - 1)).addFormat(ChatFormatting.RED), MessageType.GAME_INFO,
							Util.NO_SENDER);
					}
					break;
				}

				CachedBlockState blockstate = level.getBlockState(blockpos$mutable);
				if (blockstate.isBlock(this.getBlock2())) {
					blockpos$mutable.moveOne(direction);
					if (!direction.getAxis().isVertical()) {
						++i;
					}
				} else {
					// The first position holding a different block ends the walk. Placement moves
					// there only when that state allows it; otherwise the method returns null.
					if (blockstate.isPathfindableByAt(context)) {
						return OrientedEntity.withOffset(context, blockpos$mutable, direction);
					}
					break;
				}
			}

			return null;
		}
	}

	@Override
	protected boolean checkEntities() {
		return false;
	}
}

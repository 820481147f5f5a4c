/*
 * A block backed by a mob spawner block entity. It ticks that entity with the client or server
 * tick depending on side, drops experience when broken, renders as a model and gives no pick item.
 */
package app.core;

import javax.annotation.Nullable;

public class GrowableBlock extends AbstractContainerBlock {
	protected GrowableBlock(BlockProperties3.Properties2 properties) {
		super(properties);
	}

	@Override
	public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
		return new MobSpawnerEntity(pos, state);
	}

	@Override
	@Nullable
	public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
		return castIfSameType(type, BlockEntityType.MOB_SPAWNER, level.isClientSide ? MobSpawnerEntity::clientTick : MobSpawnerEntity::serverTick);
	}

	@Override
	public void spawnAfterBreak(CachedBlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
		super.spawnAfterBreak(state, level, pos, tool);
		// 15 plus two draws from 0 to 14 gives 15 to 43 experience, most often near 29.
		int i = 15 + level.random.nextInt(15) + level.random.nextInt(15);
		popExperience(level, pos, i);
	}

	@Override
	public RenderMode getRenderShape(CachedBlockState state) {
		return RenderMode.MODEL;
	}

	@Override
	public ItemStack getCloneItemStack(WalkPlanner level, BlockPos pos, CachedBlockState state) {
		// The empty stack means picking this block yields no item.
		return ItemStack.EMPTY;
	}
}

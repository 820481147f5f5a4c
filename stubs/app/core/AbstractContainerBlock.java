// Stand-in for the base game's block that holds a block entity (host class, not rebuilt): an EntityBlock whose subclasses make their block entity in newBlockEntity; its ticker is the one a subclass makes in createTicker.
package app.core;

import javax.annotation.Nullable;

public abstract class AbstractContainerBlock extends Block2 implements EntityBlock {
    protected AbstractContainerBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** Its ticker, under the name some subclasses override (createTicker). */
    @Override
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
        return this.createTicker(level, state, type);
    }

    @Nullable
    protected static <E extends BlockEntityBase, A extends BlockEntityBase> BlockEntityConsumer<A> createTickerHelper(BlockEntityType<A> actual, BlockEntityType<E> expected, BlockEntityConsumer<? super E> ticker) {
        return expected == actual ? (BlockEntityConsumer<A>) ticker : null;
    }

    @Nullable
    protected static <E extends BlockEntityBase, A extends BlockEntityBase> BlockEntityConsumer<A> castIfSameType(BlockEntityType<A> actual, BlockEntityType<E> expected, BlockEntityConsumer<? super E> ticker) {
        return createTickerHelper(actual, expected, ticker);
    }

    public boolean hasBlockEntity() { return true; }
    public ItemStack getPickStack(WalkPlanner worldIn, BlockPos pos, CachedBlockState state) { return ItemStack.EMPTY; }
    protected CropBlock4 getSupportedSurface() { return null; }
    public Component getDisplayName() { return null; }
    public <T extends BlockEntityBase> BlockEntityConsumer<T> createTicker(Level level, CachedBlockState blockState, BlockEntityType<T> blockEntityType) { return null; }
    protected void openMenu(Level level, BlockPos pos, PlayerEntity player) {}
    public <T extends BlockEntityBase> SpawnRule getTicker(Level level, T blockEntity) { return null; }
    public PushReaction getPistonPushReaction(CachedBlockState state) { return null; }
}

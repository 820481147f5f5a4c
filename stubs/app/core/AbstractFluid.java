// Stand-in for the base game's cauldron base (host class, not rebuilt): a block holding some content up to a height, which tells entities inside it.
package app.core;

public abstract class AbstractFluid extends Block2 {
    protected final NatureFeature content;

    protected AbstractFluid(BlockProperties3.Properties2 properties, NatureFeature content) {
        super(properties);
        this.content = content;
    }

    /** Height of the content, in blocks above the cauldron's floor position. */
    protected abstract double getContentHeight(CachedBlockState state);

    /** Whether the cauldron is full. */
    public abstract boolean isFull(CachedBlockState state);

    /** Told of an entity inside the content. */
    public void onEntityInside(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
    }

    /** Whether the entity is below the content's surface and above the cauldron's floor. */
    protected boolean isAffected(CachedBlockState state, BlockPos pos, Entity2 entity) {
        return entity.getY() < (double)pos.getY() + this.getContentHeight(state) && entity.getBoundingBox().maxY > (double)pos.getY() + 0.25D;
    }

    /** Whether a drip of fluid from a stalactite above may fill this cauldron (none here). */
    public boolean canPlaceLiquid(NatureFeature fluid) {
        return false;
    }

    /** The comparator output for the content. */
    public int getFlowDistance(CachedBlockState state, Level level, BlockPos pos) {
        return 0;
    }

    @Override
    public void entityInside(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
        this.onEntityInside(state, level, pos, entity);
    }
}

// Stand-in for the base game's container openers counter (chests, barrels; host class, not rebuilt): counts the players that have the container open and reports the changes.
package app.core;

public abstract class EntityDetector {
    private int openCount;

    protected abstract void activate(Level level, BlockPos pos, CachedBlockState state);

    protected abstract void deactivate(Level level, BlockPos pos, CachedBlockState state);

    protected abstract void onCountChanged(Level level, BlockPos pos, CachedBlockState state, int oldCount, int newCount);

    protected abstract boolean isValidSource(PlayerEntity player);

    public void entityEntered(PlayerEntity player, Level level, BlockPos pos, CachedBlockState state) {
        int old = this.openCount++;
        if (old == 0) {
            this.activate(level, pos, state);
        }
        this.onCountChanged(level, pos, state, old, this.openCount);
    }

    public void entityLeft(PlayerEntity player, Level level, BlockPos pos, CachedBlockState state) {
        int old = this.openCount--;
        if (this.openCount == 0) {
            this.deactivate(level, pos, state);
        }
        this.onCountChanged(level, pos, state, old, this.openCount);
    }

    /** Keeps the count as it is (no players are searched). */
    public void refresh(Level level, BlockPos pos, CachedBlockState state) {
    }

    public int getCount() {
        return this.openCount;
    }
}

/*
 * Vertical column of cached block states indexed by world height relative to a base Y; reads
 * outside the column give air, while writes outside it throw.
 */
package app.core;

public final class BlockColumn implements ItemStorage {
    private final int baseY;
    private final CachedBlockState[] states;

    public BlockColumn(int baseY, CachedBlockState[] states) {
        this.baseY = baseY;
        this.states = states;
    }

    @Override
    public CachedBlockState getItem(int pos) {
        // Converts a world height to an array index; for example, baseY -64 and pos -60 give index
        // 4.
        int j = pos - this.baseY;
        return j >= 0 && j < this.states.length ? this.states[j] : Blocks.air.defaultBlockState();
    }


    @Override
    public void setItem(int pos, CachedBlockState state) {
        int j = pos - this.baseY;
        if (j >= 0 && j < this.states.length) {
            this.states[j] = state;
        } else {
            throw new IllegalArgumentException("Outside of column height: " + pos);
        }
    }
}

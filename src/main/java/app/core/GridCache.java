/*
 * Timed cache whose value is a 6-by-4 grid of new MovementTracker objects. Its lifetime is 60000
 * plus RandomUtil.nextInt(10000), fixed when the cache is constructed.
 */
package app.core;

public class GridCache extends TimedCache<MovementTracker[][]> {
    public GridCache() {
        super(60000 + RandomUtil.nextInt(10000));
    }

    @Override
    protected MovementTracker[][] create() {
        // Every cell gets its own tracker, so the grid never holds null.
        final MovementTracker[][] grid = new MovementTracker[6][4];
        for (int file = 0; file < grid.length; ++file) {
            final MovementTracker[] row = grid[file];
            for (int index = 0; index < row.length; ++index) {
                row[index] = new MovementTracker();
            }
        }
        return grid;
    }
}

// Stand-in for the base game's column: the free space above and below a position, bounded by a ceiling and a floor or open (host class, not rebuilt).
package app.core;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.function.Predicate;

public class ColumnBounds {
    private final OptionalInt top;
    private final OptionalInt bottom;

    protected ColumnBounds(OptionalInt top, OptionalInt bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Scans up and down from the position, at most maxDistance blocks each way, while the blocks
     * pass inside; a side ends where the next block passes edge, and stays open otherwise.
     */
    public static Optional<ColumnBounds> create(WorldAccess level, BlockPos pos, int maxDistance, Predicate<CachedBlockState> inside,
                                                Predicate<CachedBlockState> edge) {
        if (!inside.test(level.getBlockState(pos))) {
            return Optional.empty();
        }
        OptionalInt top = scan(level, pos, maxDistance, inside, edge, 1);
        OptionalInt bottom = scan(level, pos, maxDistance, inside, edge, -1);
        if (top.isPresent() && bottom.isPresent()) {
            return Optional.of(new Bounded(bottom.getAsInt(), top.getAsInt()));
        }
        return Optional.of(new ColumnBounds(top, bottom));
    }

    public static Optional<ColumnBounds> findBounds(WorldAccess level, BlockPos pos, int maxDistance, Predicate<CachedBlockState> inside,
                                                    Predicate<CachedBlockState> edge) {
        return create(level, pos, maxDistance, inside, edge);
    }

    private static OptionalInt scan(WorldAccess level, BlockPos pos, int maxDistance, Predicate<CachedBlockState> inside,
                                    Predicate<CachedBlockState> edge, int step) {
        for (int i = 1; i <= maxDistance; ++i) {
            BlockPos at = pos.atY(pos.getY() + i * step);
            CachedBlockState state = level.getBlockState(at);
            if (!inside.test(state)) {
                return edge.test(state) ? OptionalInt.of(at.getY()) : OptionalInt.empty();
            }
        }
        return OptionalInt.empty();
    }

    public OptionalInt getTop() {
        return this.top;
    }

    public OptionalInt getBottom() {
        return this.bottom;
    }

    public OptionalInt getHeight() {
        return this.top.isPresent() && this.bottom.isPresent() ? OptionalInt.of(this.top.getAsInt() - this.bottom.getAsInt() - 1) : OptionalInt.empty();
    }

    public ColumnBounds withBottom(OptionalInt bottom) {
        return new ColumnBounds(this.top, bottom);
    }

    /** A column closed at both ends: the floor block's y below and the ceiling block's y above. */
    public static class Bounded extends ColumnBounds {
        private final int floor;
        private final int ceiling;

        public Bounded(int floor, int ceiling) {
            super(OptionalInt.of(ceiling), OptionalInt.of(floor));
            this.floor = floor;
            this.ceiling = ceiling;
        }

        public int getLowerBound() {
            return this.floor;
        }

        public int getUpperBound() {
            return this.ceiling;
        }

        public int height() {
            return this.ceiling - this.floor - 1;
        }
    }
}

// Stand-in for the base game's block rectangle helper (largest rectangle of matching blocks around a spot, e.g. a portal's opening; top of a connected plant column). RectangleUtil / RectangleFinder / PortalShape.Rectangle callers point here.
package app.core;

import java.util.Optional;
import java.util.function.Predicate;

public class LargestRectangle {
    public static class RectangleResult {
        public final BlockPos pos;
        public final int width;
        public final int height;

        public RectangleResult(BlockPos pos, int width, int height) {
            this.pos = pos;
            this.width = width;
            this.height = height;
        }
    }

    /** Plain: the one-block rectangle at the start if it matches. */
    public static RectangleResult findLargestRectangle(BlockPos start, Direction.Axis axis1, int max1, Direction.Axis axis2, int max2, Predicate<BlockPos> matches) {
        return new RectangleResult(start, matches.test(start) ? 1 : 0, matches.test(start) ? 1 : 0);
    }

    /** The last block of the column of {@code block} going in {@code direction} from pos, if it ends at {@code top}. */
    public static Optional<BlockPos> findPlacement(WalkPlanner level, BlockPos pos, Block2 block, Direction direction, Block2 top) {
        BlockPos current = pos;
        CachedBlockState state;
        do {
            current = current.relative(direction);
            state = level.getStateAt(current);
        } while (state.is(block));
        return state.is(top) ? Optional.of(current) : Optional.empty();
    }
}

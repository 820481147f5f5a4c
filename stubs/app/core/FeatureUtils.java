// Stand-in for the base game's shared helpers of the cave (dripstone and vine) features: space checks and block placement (host class, not rebuilt).
package app.core;

public final class FeatureUtils {
    private FeatureUtils() {
    }

    public static boolean isEmpty(CachedBlockState state) {
        return state.isAir();
    }

    public static boolean isEmpty(WorldAccess level, BlockPos pos) {
        return isEmpty(level.getBlockState(pos));
    }

    public static boolean isSolid(CachedBlockState state) {
        return !state.isAir();
    }

    public static boolean isReplaceable(CachedBlockState state) {
        return state.isAir();
    }

    /** A block a column may end at: any solid block. */
    public static boolean isValidTop(CachedBlockState state) {
        return !state.isAir();
    }

    public static boolean hasSpace(WorldAccess level, BlockPos pos, int radius) {
        return isEmpty(level, pos);
    }

    /** The radius a column has at one step of its length; the stand-in keeps the base radius. */
    public static double scaledRadius(double radius, double maxRadius, double scale, double minRadius) {
        return Math.max(radius, minRadius);
    }

    public static void placeVine(WorldAccess level, BlockPos pos) {
        level.setBlock(pos, Blocks.vine.defaultBlockState(), 2);
    }

    /** Places vines from the start along the direction, stopping at the first block that is not empty. */
    public static void placeVines(WorldAccess level, BlockPos start, Direction direction, int length, boolean merge) {
        BlockPos pos = start;
        for (int i = 0; i < length && isEmpty(level, pos); ++i) {
            placeVine(level, pos);
            pos = pos.relative(direction);
        }
    }

    /** The host grows a dripstone tip here; the stand-in places nothing. */
    public static void placeCap(WorldAccess level, BlockPos pos, Direction direction, int height, boolean merge) {
    }
}

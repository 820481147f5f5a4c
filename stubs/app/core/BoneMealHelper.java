// Stand-in for the base game's candle-cake lookup (the cake-with-candle state for a candle block; host class, not rebuilt). The stand-in block table has no candle cakes, so it gives the candle's own state.
package app.core;

public final class BoneMealHelper {
    private BoneMealHelper() {
    }

    public static CachedBlockState forBlock(Block2 candle) {
        return candle.defaultBlockState();
    }
}

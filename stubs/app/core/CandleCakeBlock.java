// Stand-in for the base game's cake-with-candle block (host class, not rebuilt): one per candle, found by its candle; none are registered in the stand-in block table.
package app.core;

import java.util.HashMap;
import java.util.Map;

public class CandleCakeBlock extends Block2 {
    private static final Map<Block2, CandleCakeBlock> BY_CANDLE = new HashMap<>();
    private final Block2 candle;

    public CandleCakeBlock(Block2 candle, BlockProperties3.Properties2 properties) {
        super(properties);
        this.candle = candle;
        BY_CANDLE.put(candle, this);
    }

    public Block2 getCandle() {
        return this.candle;
    }

    /** The cake state that carries this candle; without a registered one, the candle's own state. */
    public static CachedBlockState byCandle(Block2 candle) {
        CandleCakeBlock cake = BY_CANDLE.get(candle);
        return cake != null ? cake.defaultBlockState() : candle.defaultBlockState();
    }
}

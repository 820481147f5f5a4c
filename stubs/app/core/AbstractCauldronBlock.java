// Stand-in for the base game's cauldron block base (host class, not rebuilt): keeps its item interactions; rain, snow and dripping fluids change nothing unless a subclass says so.
package app.core;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCauldronBlock extends Block2 {
    /** The interactions of an empty cauldron (the host maps items to fill actions). */
    public static final Map<Item, Object> EMPTY_INTERACTIONS = new HashMap<>();
    protected final Map<Item, ?> interactions;

    protected AbstractCauldronBlock(BlockProperties3.Properties2 properties, Map<Item, ?> interactions) {
        super(properties);
        this.interactions = interactions;
    }

    /** Whether the cauldron is full (rain adds nothing then). */
    public boolean canRainAt(CachedBlockState state) {
        return false;
    }

    /** Called on a random rain or snow tick above the cauldron. */
    public void tickPrecipitation(CachedBlockState state, Level level, BlockPos pos, Biome.Precipitation precipitation) {
    }

    /** Whether a fluid dripping from a stalactite above can fill it. */
    protected boolean isEnabled(NatureFeature fluid) {
        return false;
    }

    /** A drip of the fluid reached the cauldron. */
    protected void handleEvent(CachedBlockState state, Level level, BlockPos pos, NatureFeature fluid) {
    }
}

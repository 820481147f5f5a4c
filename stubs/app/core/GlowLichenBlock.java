// Stand-in for the base game's glow lichen block (a thin block on any face of its neighbours) (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public class GlowLichenBlock extends MultifaceBlock {
    public GlowLichenBlock(BlockProperties3.Properties2 properties) {
        super(1.0F, properties);
    }

    /** The state after growing onto the given face of the position: the default state with that face set. */
    @Nullable
    public CachedBlockState getStateForSpread(CachedBlockState current, WalkPlanner level, BlockPos pos, Direction face) {
        BooleanProperty property = MultifaceBlock.propertyByDirection.get(face);
        return property == null ? null : this.defaultBlockState().setValue(property, true);
    }

    /** The host spreads the lichen from the face to nearby faces; the stand-in spreads nowhere. */
    public void spreadTo(CachedBlockState state, WorldAccess level, BlockPos pos, Direction face, java.util.Random random, boolean markForPostProcessing) {
    }
}

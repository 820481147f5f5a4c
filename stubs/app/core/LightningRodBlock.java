// Stand-in for the base game's lightning rod block (host class, not rebuilt): faces a direction and is told when lightning strikes it.
package app.core;

public class LightningRodBlock extends Block2 {
    public static final EnumOption FACING = BlockStateProperties.FACING;

    public LightningRodBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** The host powers the rod for a few ticks; the stand-in does nothing. */
    public void onLightningStrike(CachedBlockState state, Level level, BlockPos pos) {
    }
}

// Stand-in for the base game's ice block (host class, not rebuilt): a block that melts into water where it stands.
package app.core;

public class AgingBlock extends Block2 {
    public AgingBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** Melts: the block becomes water. */
    protected void growOrDrop(CachedBlockState state, Level level, BlockPos pos) {
        level.setBlock(pos, Blocks.water.defaultBlockState(), 3);
    }
}

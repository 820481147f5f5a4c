// Stand-in for the base game's coral plant base (coral and coral fans; host class, not rebuilt): a water-loggable block that schedules its dying tick when no water keeps it alive.
package app.core;

public class ScaffoldBlock extends Block2 implements PowerTransmitter {
    public static final BooleanProperty BOTTOM = BlockStateProperties.WATERLOGGED;
    public static final BooleanProperty WATERLOGGED = BOTTOM;

    public ScaffoldBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    /** Schedules the dying tick when the block is not kept wet. */
    protected void scheduledTick(CachedBlockState state, WorldAccess level, BlockPos pos) {
        if (!this.isSupported(state, level, pos)) {
            level.scheduleTick(pos, this, 60);
        }
    }

    /** Kept alive while water-logged (the stand-in does not look at neighbouring water). */
    protected boolean isSupported(CachedBlockState state, WalkPlanner level, BlockPos pos) {
        return state.getValue(BOTTOM);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(BOTTOM);
    }
}

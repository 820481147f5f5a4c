// Stand-in for the base game's door block (host class, not rebuilt): the open flag and opening/closing by setting it.
package app.core;

import javax.annotation.Nullable;

public class DoorBlock extends Block2 {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public DoorBlock(BlockProperties3.Properties2 properties) {
        super(properties);
    }

    public static boolean isDoorState(CachedBlockState state) {
        return state.getBlock() instanceof DoorBlock;
    }

    public static boolean isDoorAt(Level level, BlockPos pos) {
        return isDoorState(level.getBlockState(pos));
    }

    public boolean isOpen(CachedBlockState state) {
        return state.getValue(OPEN);
    }

    public void setOpen(@Nullable Entity2 entity, Level level, CachedBlockState state, BlockPos pos, boolean open) {
        if (state.getBlock() == this && this.isOpen(state) != open) {
            level.setBlock(pos, state.setValue(OPEN, open), 10);
        }
    }
}

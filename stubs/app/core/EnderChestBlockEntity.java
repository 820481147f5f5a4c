// Stand-in for the base game's ender chest block entity (host class, not rebuilt): the lid does not animate.
package app.core;

public class EnderChestBlockEntity extends BlockEntityBase {
    public EnderChestBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.ENDER_CHEST, pos, state);
    }

    public static void lidAnimateTick(Level level, BlockPos pos, CachedBlockState state, EnderChestBlockEntity chest) {
    }

    /** Keeps the viewers as they are. */
    public void recheckOpen() {
    }
}

// Stand-in for the base game's end gateway block entity (host class, not rebuilt): it keeps no age or cooldown and teleports nobody.
package app.core;

public class EndGatewayBlockEntity extends BlockEntityBase {
    public EndGatewayBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.END_GATEWAY, pos, state);
    }

    /** How many portal particles a random tick shows: the host shows more while the beam cools down; the stand-in's never does. */
    public int getCount() {
        return 1;
    }

    public static void clientTick(Level level, BlockPos pos, CachedBlockState state, EndGatewayBlockEntity blockEntity) {
    }

    public static void serverTick(Level level, BlockPos pos, CachedBlockState state, EndGatewayBlockEntity blockEntity) {
    }
}

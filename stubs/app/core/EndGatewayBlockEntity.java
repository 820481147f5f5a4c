// Stand-in for the base game's end gateway block entity (host class, not rebuilt): its age and teleport cooldown count up each tick; it teleports nobody.
package app.core;

public class EndGatewayBlockEntity extends BlockEntityBase {
    private long age;
    private int teleportCooldown;

    public EndGatewayBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.END_GATEWAY, pos, state);
    }

    public long getAge() {
        return this.age;
    }

    /** How many portal particles a random tick shows: more while the beam is spawning or cooling down. */
    public int getCount() {
        return this.teleportCooldown > 0 ? 2 : 1;
    }

    public static void clientTick(Level level, BlockPos pos, CachedBlockState state, EndGatewayBlockEntity blockEntity) {
        ++blockEntity.age;
    }

    public static void serverTick(Level level, BlockPos pos, CachedBlockState state, EndGatewayBlockEntity blockEntity) {
        ++blockEntity.age;
        if (blockEntity.teleportCooldown > 0) {
            --blockEntity.teleportCooldown;
        }
    }
}

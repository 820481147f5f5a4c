// Stand-in for the base game's mob spawner block entity (host class, not rebuilt): holds a spawner logic; ticking does nothing.
package app.core;

public class MobSpawnerEntity extends BlockEntityBase {
    private final NbtCompound spawnData = new NbtCompound();
    private final SpawnerLogic spawner = new SpawnerLogic() {
        @Override
        public void onTriggerEvent(Level level, BlockPos pos, int eventId) {
        }
    };

    public MobSpawnerEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.MOB_SPAWNER, pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, CachedBlockState state, MobSpawnerEntity spawner) {
        spawner.spawner.clientTick(level, pos);
    }

    public static void serverTick(Level level, BlockPos pos, CachedBlockState state, MobSpawnerEntity spawner) {
        spawner.spawner.serverTick((ServerLevel)level, pos);
    }

    public SpawnerLogic getSpawnerLogic() {
        return this.spawner;
    }

    public NbtCompound getSpawnData() {
        return this.spawnData;
    }
}

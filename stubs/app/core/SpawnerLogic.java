// Stand-in for the base game's mob spawner logic (host class, not rebuilt): the entity type it would spawn; it spawns nothing.
package app.core;

import javax.annotation.Nullable;

public abstract class SpawnerLogic {
    @Nullable
    private EntityType<?> entityType;

    public void setEntityId(EntityType<?> type) {
        this.entityType = type;
    }

    /** Spawns nothing. */
    public void serverTick(ServerLevel level, BlockPos pos) {
    }

    /** Shows nothing. */
    public void clientTick(Level level, BlockPos pos) {
    }

    /** No display entity is made. */
    @Nullable
    public Entity2 getEntityFor(NbtCompound spawnData) {
        return null;
    }

    public abstract void onTriggerEvent(Level level, BlockPos pos, int eventId);

    /** Spawner state read back from a minecart's tag (the stand-in keeps none). */
    public void saveTo(Level level, BlockPos pos, NbtCompound tag) {
    }

    /** Spawner state written into a minecart's tag (the stand-in writes none). */
    public NbtCompound loadFrom(NbtCompound tag) {
        return tag;
    }

    /** An entity event meant for the spawner; the stand-in handles none. */
    public boolean handleEntityEvent(Level level, int eventId) {
        return false;
    }

    /** Spin of the display entity, this tick and last tick (kept; nothing turns it). */
    protected double rot;
    protected double oldRot;

    public double getRot() {
        return this.rot;
    }

    public double getOldRot() {
        return this.oldRot;
    }
}

/*
 * A chunk subclass that records whether any entity has been added through addEntity, a flag never
 * cleared here, and the last value passed to setLoaded.
 */
package app.core;

public class TrackedEntity extends WorldChunk {

    private boolean updated;

    private boolean powered;

public TrackedEntity(Level world, ChunkPos pos) {
        super(world, pos);
    }


    @Override
    public void addEntity(Entity2 entity) {
        updated = true;
        super.addEntity(entity);
    }

    public boolean isUpdated() {
        return updated;
    }

    @Override
    public void setLoaded(boolean isPowered) {
        powered = isPowered;
        super.setLoaded(isPowered);
    }

    public boolean isPowered() {
        return powered;
    }

}

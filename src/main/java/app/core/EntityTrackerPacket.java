/*
 * Carries an entity id and a list of its synced data values: one constructor fills it from a
 * SynchedEntityData, the other reads it from a buffer, and write emits the id then the values in
 * the order the buffer constructor reads them back.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class EntityTrackerPacket implements Packet<ElementVisitor> {
    private final int entityId;
    @Nullable
    private final List<SynchedEntityData.DataValue<?>> syncedEntries;

    public EntityTrackerPacket(int id, SynchedEntityData dataManager, boolean dirtyOnly) {
        this.entityId = id;
        // Values are packed before clearDirty is called, so this packet holds what was dirty at
        // construction.
        if (dirtyOnly) {
            this.syncedEntries = dataManager.packDirty();
            dataManager.clearDirty();
        } else {
            this.syncedEntries = dataManager.getAll();
        }
    }

    public EntityTrackerPacket(FriendlyByteBuf buffer) {
        this.entityId = buffer.readInt();
        this.syncedEntries = SynchedEntityData.read(buffer);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
        SynchedEntityData.write(this.syncedEntries, buffer);
    }

    @Override
    public void handle(ElementVisitor handler) {
        handler.handleEntityTracker(this);
    }

    @Nullable
    public List<SynchedEntityData.DataValue<?>> getEntries() {
        return this.syncedEntries;
    }

    public int getEntityId() {
        return this.entityId;
    }
}

/*
 * Network packet that links a source entity to an optional target by numeric id. write and the
 * buffer constructor use the same order: the source id, then the target id, each as an int.
 */
package app.core;

import javax.annotation.Nullable;

public class EntityLinkPacket implements Packet<PacketHandler2> {
    private final int sourceId;
    private final int targetId;

    public EntityLinkPacket(Entity2 pSource, @Nullable Entity2 pTarget) {
        this.sourceId = pSource.getId();
        // A null target is encoded as id 0.
        this.targetId = pTarget != null ? pTarget.getId() : 0;
    }

    public EntityLinkPacket(FriendlyByteBuf pBuffer) {
        this.sourceId = pBuffer.readInt();
        this.targetId = pBuffer.readInt();
    }

    public void write(FriendlyByteBuf pBuffer) {
        pBuffer.writeInt(this.sourceId);
        pBuffer.writeInt(this.targetId);
    }

    public void handle(PacketHandler2 pHandler) {
        pHandler.handle(this);
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public int getTargetId() {
        return this.targetId;
    }
}

/*
 * Carries an entity id and the ids of its passengers. One constructor takes them from a live
 * entity and the other reads them from a buffer. write emits the same two fields in the same order
 * the buffer constructor reads them, and handle passes the packet to the visitor.
 */
package app.core;

import java.util.List;

public class IntArrayPacket implements Packet<ElementVisitor>
{
    private final int entityId;
    private final int[] ids;
    
    public IntArrayPacket(final Entity2 entity) {
        this.entityId = entity.getId();
        // Ids are copied in list order, so the array keeps the passenger order; an entity with no
        // passengers gives an empty array.
        final List passengers = entity.getPassengers();
        this.ids = new int[passengers.size()];
        for (int i = 0; i < passengers.size(); ++i) {
            this.ids[i] = ((Entity2)passengers.get(i)).getId();
        }
    }
    
    public IntArrayPacket(final FriendlyByteBuf friendlyByteBuf) {
        this.entityId = friendlyByteBuf.readVarInt();
        this.ids = friendlyByteBuf.readVarIntArray();
    }
    
    @Override
    public void write(final FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeVarIntArray(this.ids);
    }
    
    @Override
    public void handle(final ElementVisitor elementVisitor) {
        elementVisitor.handleIntArrayPacket(this);
    }

    /**
     * Returns the stored array itself, so any change made through it shows in later write calls.
     */
    public int[] getIds() {
        return this.ids;
    }
    
    public int getEntityId() {
        return this.entityId;
    }
}

/*
 * Carries an entity's network id and a slot byte. The buffer constructor reads a varint and then a
 * byte, the same order write emits them, so the two must change together. handle passes the packet
 * to handleSlot, and resolve looks the id up in a given level.
 */
package app.core;

public class SlotPacket2 implements Packet<PacketHandler2> {
    private final int entityId;
    private final byte slot;

    public SlotPacket2(Entity2 entity, byte slot) {
        this.entityId = entity.getId();
        this.slot = slot;
    }

    public SlotPacket2(FriendlyByteBuf buf) {
        this.entityId = buf.readVarInt();
        this.slot = buf.readByte();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeByte(this.slot);
    }

    @Override
    public void handle(PacketHandler2 handler) {
        handler.handleSlot(this);
    }

    public Entity2 resolve(Level level) {
        return level.getEntity(this.entityId);
    }

    public byte getSlot() {
        return this.slot;
    }
}

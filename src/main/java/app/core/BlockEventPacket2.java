/*
 * A network packet that pairs an entity id with an action code. The buffer constructor reads the
 * fields in the same order write emits them, and handle dispatches the packet back to the visitor.
 */
package app.core;

public class BlockEventPacket2 implements Packet<ElementVisitor> {
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public static final int MODE_FOURTH = 4;
    public static final int MODE_FIFTH = 5;
    /**
     * Written as a varint, so any int round-trips.
     */
    private final int entityId;
    /**
     * Sent as a single byte and read back unsigned, so only values 0 to 255 survive; the MODE
     * constants 0 to 5 fit.
     */
    private final int action;

    public BlockEventPacket2(Entity2 entity, int action) {
        this.entityId = entity.getId();
        this.action = action;
    }

    public BlockEventPacket2(FriendlyByteBuf buf) {
        this.entityId = buf.readVarInt();
        this.action = buf.readUnsignedByte();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeByte(this.action);
    }

    @Override
    public void handle(ElementVisitor handler) {
        handler.visit(this);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public int getAction() {
        return this.action;
    }
}

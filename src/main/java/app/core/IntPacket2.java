/*
 * A packet carrying one int, encoded as a varint, decoded by the buffer constructor and passed to
 * the handler's visit method.
 */
package app.core;

public class IntPacket2 implements Packet<PacketHandler> {
    private final int value;

    public IntPacket2(int value) {
        this.value = value;
    }

    public IntPacket2(FriendlyByteBuf buf) {
        value = buf.readVarInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.value);
    }

    @Override
    public void handle(PacketHandler handler) {
        handler.visit(this);
    }

    public int getValue() {
        return this.value;
    }
}

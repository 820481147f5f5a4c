/*
 * Packet carrying one int as a variable-length int: the buffer constructor reads it in the format
 * write uses, and handle passes the packet to the handler's int-payload method.
 */
package app.core;

public record IntPayload(int value) implements Packet<PacketHandler2> {

    public IntPayload(FriendlyByteBuf buf) {
        this(buf.readVarInt());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.value);
    }

    @Override
    public void handle(PacketHandler2 handler) {
        handler.handleIntPayload(this);
    }

    public int getValue() {
        return value;
    }

}

/*
 * Network packet carrying a Difficulty as a single byte id: the buffer constructor reads exactly
 * what write emits, and handle dispatches the packet to the listener's visit.
 */
package app.core;

public class EnumBytePacket
        implements Packet<ObjectVisitor> {
    private final Difficulty mode;

    public EnumBytePacket(Difficulty mode) {
        this.mode = mode;
    }

    @Override
    public void handle(ObjectVisitor listener) {
        listener.visit(this);
    }

    public EnumBytePacket(FriendlyByteBuf buf) {
        this.mode = Difficulty.byId(buf.readUnsignedByte());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeByte(this.mode.getId());
    }

    public Difficulty getMode() {
        return this.mode;
    }
}

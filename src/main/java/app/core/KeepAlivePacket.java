/*
 * Carries one long id as a packet: the buffer constructor reads the single long that write emits,
 * and accept hands the packet to the visitor's visit method.
 */
package app.core;

public class KeepAlivePacket implements Packet<ObjectVisitor> {
    private final long keepAliveId;

    public KeepAlivePacket(long pKeepAliveId) {
        this.keepAliveId = pKeepAliveId;
    }

    @Override
    public void accept(ObjectVisitor pPlayHandler) {
        pPlayHandler.visit(this);
    }

    public KeepAlivePacket(FriendlyByteBuf buf) {
        this.keepAliveId = buf.readLong();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeLong(this.keepAliveId);
    }

    public long getKeepAliveId() {
        return this.keepAliveId;
    }
}

/*
 * Carries one container id as a packet. The id is written and read as a single byte, and handling
 * passes the packet to the visitor's visit method.
 */
package app.core;

public class ContainerIdPacket implements Packet<ObjectVisitor> {

    private final int containerId;

    public ContainerIdPacket(final int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void handle(final ObjectVisitor netHandler) {
        netHandler.visit(this);
    }

    /**
     * Must read exactly what write emits, which is one byte.
     */
    public ContainerIdPacket(final FriendlyByteBuf buf) {
        this.containerId = buf.readByte();
    }

    @Override
    public void write(final FriendlyByteBuf buf) {
        buf.writeByte(this.containerId);
    }

    public int getContainerId() {
        return this.containerId;
    }

}

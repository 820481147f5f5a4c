/*
 * Carries one Hand value as a network packet: the buffer constructor reads back the enum that
 * write stores, and handle passes the packet to the handler's visit method.
 */
package app.core;

public class ContainerPacket implements Packet<PacketHandler> {
    private final Hand container;

    public ContainerPacket(Hand hand) {
        this.container = hand;
    }

    public ContainerPacket(FriendlyByteBuf pBuffer) {
        this.container = pBuffer.readEnum(Hand.class);
    }

    public void write(FriendlyByteBuf pBuffer) {
        pBuffer.writeEnum(this.container);
    }

    public void handle(PacketHandler pHandler) {
        pHandler.visit(this);
    }

    public Hand getContainer() {
        return this.container;
    }
}

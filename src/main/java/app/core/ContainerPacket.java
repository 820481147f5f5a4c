package app.core;

public class ContainerPacket implements Packet<PacketHandler> {
    private final InteractionHand container;

    public ContainerPacket(InteractionHand hand) {
        this.container = hand;
    }

    /**
     * Reads the hand enum at the same place write puts it, so the two must stay in step.
     */
    public ContainerPacket(FriendlyByteBuf pBuffer) {
        this.container = pBuffer.readEnum(InteractionHand.class);
    }

    public void write(FriendlyByteBuf pBuffer) {
        pBuffer.writeEnum(this.container);
    }

    public void handle(PacketHandler pHandler) {
        pHandler.visit(this);
    }

    public InteractionHand getContainer() {
        return this.container;
    }
}

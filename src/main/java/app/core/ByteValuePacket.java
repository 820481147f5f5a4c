/*
 * Wraps one int that is sent through the buffer's byte read and write methods: the buffer
 * constructor decodes it, write encodes it, and handle passes the packet to an ElementVisitor's
 * visit.
 */
package app.core;

public class ByteValuePacket implements Packet<ElementVisitor> {
    private final int value;

    public ByteValuePacket(int value) {
        this.value = value;
    }

    public ByteValuePacket(FriendlyByteBuf buf) {
        this.value = buf.readByte();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeByte(this.value);
    }

    @Override
    public void handle(ElementVisitor elementVisitor) {
        elementVisitor.visit(this);
    }

    public int getValue() {
        return this.value;
    }
}

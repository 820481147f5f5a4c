/*
 * Packet carrying a window id, a property index and a value, written and read in the same order
 * and passed to the visitor's handle method.
 */
package app.core;

public class WindowPropertyPacket implements Packet<ElementVisitor> {
    private final int windowId;
    private final int property;
    private final int value;

    public WindowPropertyPacket(int pWindowId, int pProperty, int pValue) {
        this.windowId = pWindowId;
        this.property = pProperty;
        this.value = pValue;
    }

    public WindowPropertyPacket(FriendlyByteBuf buf) {
        // readUnsignedByte yields 0 to 255, so only window ids in that range come back as sent.
        this.windowId = buf.readUnsignedByte();
        // The property is a VarInt, while the value always takes four bytes as a plain int.
        this.property = buf.readVarInt();
        this.value = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeByte(this.windowId);
        buf.writeVarInt(this.property);
        buf.writeInt(this.value);
    }

    @Override
    public void accept(ElementVisitor pPlayHandler) {
        pPlayHandler.handle(this);
    }

    public int getWindowId() {
        return this.windowId;
    }

    public int getProperty() {
        return this.property;
    }

    public int getValue() {
        return this.value;
    }
}

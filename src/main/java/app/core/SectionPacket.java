/*
 * Carries a single int between sides: one constructor wraps a value, the other reads it back from
 * a buffer in the order write emits it, and handle passes the packet to the visitor.
 */
package app.core;

public class SectionPacket implements Packet<ElementVisitor>
{
    private final int value;

    public SectionPacket(final int value)
    {
        this.value = value;
    }

    public SectionPacket(FriendlyByteBuf buf)
    {
        this.value = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buf)
    {
        buf.writeInt(this.value);
    }

    @Override
    public void handle(ElementVisitor visitor)
    {
        visitor.handle(this);
    }

    public int getValue()
    {
        return this.value;
    }
}

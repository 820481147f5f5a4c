/*
 * Carries one long value: write stores it with writeLong, the buffer constructor reads it back,
 * and handle passes the packet to the visitor's handleTime.
 */
package app.core;

public class TimePacket implements Packet<ElementVisitor>
{
    private final long value;

    public TimePacket(long id)
    {
        this.value = id;
    }

    public TimePacket(FriendlyByteBuf buffer)
    {
        this.value = buffer.readLong();
    }

    @Override
    public void write(FriendlyByteBuf buffer)
    {
        buffer.writeLong(this.value);
    }

    @Override
    public void handle(ElementVisitor visitor)
    {
        visitor.handleTime(this);
    }

    public long getValue()
    {
        return this.value;
    }
}

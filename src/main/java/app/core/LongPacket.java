/*
 * Packet that carries a single long value, serialized as eight bytes and dispatched to the
 * handler's entity-event method.
 */
package app.core;

public class LongPacket implements Packet<EventHandler> {
    private final long value;

    public LongPacket(long value) {
        this.value = value;
    }

    /**
     * Reads exactly one long, matching what write emits, so any field added later must be written
     * and read in the same order.
     */
    public LongPacket(FriendlyByteBuf buffer) {
        this.value = buffer.readLong();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(this.value);
    }

    @Override
    public void handle(EventHandler handler) {
        handler.handleEntityEvent(this);
    }

    public long getValue() {
        return this.value;
    }
}

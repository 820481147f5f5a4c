/*
 * Network packet carrying one Hand value. One constructor reads it from a FriendlyByteBuf, writeTo
 * writes it back with writeEnum, and accept passes the packet to a PacketHandler2.
 */
package app.core;

public class DataComponent implements Packet<PacketHandler2> {

    private final Hand handle;

    public DataComponent(Hand handle) {
        this.handle = handle;
    }

    public DataComponent(FriendlyByteBuf buf) {
        // This must read the same enum type that writeTo writes, or the two ends of the connection
        // disagree on the bytes.
        this.handle = buf.readEnum(Hand.class);
    }

    @Override
    public void writeTo(FriendlyByteBuf buf) {
        buf.writeEnum(this.handle);
    }

    @Override
    public void accept(PacketHandler2 handler) {
        handler.accept(this);
    }

    public Hand getValue() {
        return this.handle;
    }
}

/*
 * Packet carrying one ResourceLocation, taken from a Condition's getType() when sent and read
 * straight from the buffer when received. handle passes it to the handler's visit.
 */
package app.core;

public class ReferencePacket implements Packet<PacketHandler> {
    private final ResourceLocation data;

    public ReferencePacket(Condition<?> criterion) {
        // Keeps only the condition's type location, not the condition itself, so that location is
        // all the receiver gets.
        this.data = criterion.getType();
    }

    public ReferencePacket(FriendlyByteBuf buf) {
        this.data = buf.readResourceLocation();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeResourceLocation(this.data);
    }

    @Override
    public void handle(PacketHandler handler) {
        handler.visit(this);
    }

    public ResourceLocation getData() {
        return this.data;
    }
}

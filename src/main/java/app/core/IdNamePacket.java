/*
 * Packet carrying a numeric id and a name. The buffer constructor reads the fields in the same
 * order that write emits them, and handle passes the packet to the handler's visit.
 */
package app.core;

public class IdNamePacket implements Packet<PacketHandler> {
    private final int id;
    private final String name;

    public IdNamePacket(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public IdNamePacket(FriendlyByteBuf buf) {
        this.id = buf.readVarInt();
        // Both sides cap the name at 32500, so write and read agree on the allowed string length.
        this.name = buf.readUtf(32500);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.id);
        buf.writeUtf(this.name, 32500);
    }

    @Override
    public void handle(PacketHandler handler) {
        handler.visit(this);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}

/*
 * Network message carrying a chat Component, a MessageType and a player UUID. The reading
 * constructor takes them from the buffer in the same order write emits them: component, one-byte
 * type index, then UUID. handle passes the packet to the handler's handleBedPacket, and
 * isSkippable reports true.
 */
package app.core;

import java.util.UUID;

public class BedPacket implements Packet<PacketHandler2> {
    private final Component pos;
    private final MessageType part;
    private final UUID playerId;

    public BedPacket(Component component, MessageType messageType, UUID playerId) {
        this.pos = component;
        this.part = messageType;
        this.playerId = playerId;
    }

    public BedPacket(FriendlyByteBuf friendlyByteBuf) {
        this.pos = friendlyByteBuf.readComponent();
        // The type travels as a single byte and is restored with fromIndex, so getIndex must fit
        // in one byte to round-trip.
        this.part = MessageType.fromIndex(friendlyByteBuf.readByte());
        this.playerId = friendlyByteBuf.readUUID();
    }

    @Override
    public void write(FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeComponent(this.pos);
        friendlyByteBuf.writeByte(this.part.getIndex());
        friendlyByteBuf.writeUUID(this.playerId);
    }

    @Override
    public void handle(PacketHandler2 packetHandler2) {
        packetHandler2.handleBedPacket(this);
    }

    public Component getPos() {
        return this.pos;
    }

    public MessageType getPart() {
        return this.part;
    }

    public UUID getPlayerId() {
        return this.playerId;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

}

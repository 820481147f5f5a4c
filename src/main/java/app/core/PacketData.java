/*
 * Carries an id, a block position and a flag byte as a network packet, reading and writing them in
 * the same order and passing itself to the handler's handle overload.
 */
package app.core;

public class PacketData implements Packet<PacketHandler2> {
    private final int id;
    private final BlockPos payload;
    private final int flags;

    public PacketData(int id, BlockPos payload, int flags) {
        this.id = id;
        this.payload = payload;
        this.flags = flags;
    }

    /**
     * Fields must be read in the order write sends them: var-int id, block position, then one
     * unsigned byte.
     */
    public PacketData(FriendlyByteBuf b) {
        this.id = b.readVarInt();
        this.payload = b.readBlockPos();
        this.flags = b.readUnsignedByte();
    }

    @Override
    public void write(FriendlyByteBuf b) {
        b.writeVarInt(this.id);
        b.writeBlockPos(this.payload);
        // Only the low 8 bits of flags are written, and they are read back unsigned, so values
        // outside 0 to 255 do not survive the round trip.
        b.writeByte(flags);
    }

    @Override
    public void handle(PacketHandler2 handler) {
        handler.handle(this);
    }

    public int getId() {
        return this.id;
    }

    public BlockPos getPayload() {
        return this.payload;
    }

    public int getFlags() {
        return this.flags;
    }
}

/*
 * Carries one block position and one float over the network. One constructor takes the values, and
 * the other reads them back from a buffer. handle passes the packet to its listener.
 */
package app.core;

public class BlockPosFloatPacket implements Packet<ElementVisitor> {
    private final BlockPos pos;
    private final float strength;

    public BlockPosFloatPacket(BlockPos pos, float strength) {
        this.pos = pos;
        this.strength = strength;
    }

    /**
     * The position must be read before the float, mirroring write; if the two orders differ, every
     * packet decodes into wrong values.
     */
    public BlockPosFloatPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.readBlockPos();
        this.strength = buffer.readFloat();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(this.pos);
        buffer.writeFloat(this.strength);
    }

    @Override
    public void handle(ElementVisitor listener) {
        listener.handle(this);
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public float getStrength() {
        return this.strength;
    }
}

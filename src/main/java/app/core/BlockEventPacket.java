/*
 * Network packet carrying an int and a block position. The buffer constructor reads them in the
 * same order that write emits them, and handle dispatches the packet to the handler's visit.
 */
package app.core;

public class BlockEventPacket implements Packet<PacketHandler> {
    private final BlockPos state;
    private final int data;

    public BlockEventPacket(int data, BlockPos state) {
        this.data = data;
        this.state = state;
    }

    public BlockEventPacket(FriendlyByteBuf buf) {
        this.data = buf.readInt();
        this.state = buf.readBlockPos();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.data);
        buf.writeBlockPos(this.state);
    }

    @Override
    public void handle(PacketHandler handler) {
        handler.visit(this);
    }

    public int getData() {
        return this.data;
    }

    public BlockPos getState() {
        return this.state;
    }
}

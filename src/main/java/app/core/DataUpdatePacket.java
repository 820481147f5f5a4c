/*
 * Carries one block position and its cached block state over the network. A packet is built from
 * both values directly, by looking the state up in a WalkPlanner, or by reading a buffer. write
 * encodes the position and then the state's registry id, and handle passes the packet to the
 * visitor's handleDataUpdate.
 */
package app.core;

public class DataUpdatePacket implements Packet<ElementVisitor> {
    private final BlockPos pos;
    private final CachedBlockState data;

    public DataUpdatePacket(BlockPos pos, CachedBlockState data) {
        this.pos = pos;
        this.data = data;
    }

    public DataUpdatePacket(WalkPlanner blockView, BlockPos pos) {
        this(pos, blockView.getStateAt(pos));
    }

    /**
     * Reads in the same order that write emits: the position first, then the varint registry id,
     * which is looked up in Block2.blockRegistry.
     */
    public DataUpdatePacket(FriendlyByteBuf buf) {
        this.pos = buf.readBlockPos();
        this.data = Block2.blockRegistry.getById(buf.readVarInt());
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeVarInt(Block2.getId(this.data));
    }

    @Override
    public void handle(ElementVisitor listener) {
        listener.handleDataUpdate(this);
    }

    public CachedBlockState getData() {
        return this.data;
    }

    public BlockPos getPos() {
        return this.pos;
    }
}

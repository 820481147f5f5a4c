/*
 * A network packet that carries an entity id, a block position, a slot number and a hidden flag.
 * The writer and the reading constructor handle these fields in the same order: int, position,
 * int, boolean. accept passes the packet to the handler's handleSlotUpdate.
 */
package app.core;

public class SlotUpdatePacket2 implements Packet<PacketHandler2> {
    private final int entityId;
    private final BlockPos stack;
    private final int slot;
    private final boolean hidden;

    public SlotUpdatePacket2(int entityId, BlockPos stack, int slot, boolean hidden) {
        this.entityId = entityId;
        this.stack = stack.immutable();
        this.slot = slot;
        this.hidden = hidden;
    }

    /**
     * The fields must be read in exactly the order write() emits them, or every value after a
     * mismatch is wrong.
     */
    public SlotUpdatePacket2(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.stack = buf.readBlockPos();
        this.slot = buf.readInt();
        this.hidden = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeBlockPos(this.stack);
        buf.writeInt(this.slot);
        buf.writeBoolean(this.hidden);
    }

    @Override
    public void accept(PacketHandler2 handler) {
        handler.handleSlotUpdate(this);
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public int getSlot() {
        return this.slot;
    }

    public BlockPos getStack() {
        return this.stack;
    }
}

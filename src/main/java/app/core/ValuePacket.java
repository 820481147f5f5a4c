/*
 * Carries a block position, two small slot numbers and a block between the network buffer and an
 * ElementVisitor. write and the buffer constructor must use the same field order: position, slotA,
 * slotB, then the block's registry key. handle passes the packet to the visitor's visit method.
 */
package app.core;

public class ValuePacket implements Packet<ElementVisitor> {
    private final BlockPos component;
    private final int slotA;
    private final int slotB;
    private final Block2 itemState;

    public ValuePacket(BlockPos component, Block2 itemState, int slotA, int slotB) {
        this.component = component;
        this.itemState = itemState;
        this.slotA = slotA;
        this.slotB = slotB;
    }

    public ValuePacket(FriendlyByteBuf iCanSetupFriendlyByteBuf) {
        this.component = iCanSetupFriendlyByteBuf.readBlockPos();
        // Slots are read back as unsigned bytes, so only values 0 to 255 survive a round trip; 300
        // would come back as 44.
        this.slotA = iCanSetupFriendlyByteBuf.readUnsignedByte();
        this.slotB = iCanSetupFriendlyByteBuf.readUnsignedByte();
        // The block is sent as its registry key and looked up in the block registry on arrival.
        this.itemState = Registries.BLOCK.get(iCanSetupFriendlyByteBuf.readResourceLocation());
    }

    @Override
    public void write(FriendlyByteBuf byteBuf) {
        byteBuf.writeBlockPos(this.component);
        // Only the low 8 bits of each slot are written, matching the unsigned reads in the buffer
        // constructor.
        byteBuf.writeByte(this.slotA);
        byteBuf.writeByte(this.slotB);
        byteBuf.writeResourceLocation(Registries.BLOCK.getKey(this.itemState));
    }

    @Override
    public void handle(ElementVisitor elementVisitor) {
        elementVisitor.visit(this);
    }

    public BlockPos getComponent() {
        return this.component;
    }

    public int getSlotA() {
        return this.slotA;
    }

    public int getSlotB() {
        return this.slotB;
    }

    public Block2 getItemState() {
        return this.itemState;
    }
}

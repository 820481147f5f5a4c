/*
 * A network packet carrying an entity id and a MobEffect. The buffer constructor reads exactly
 * what write writes, in the same order: a var-int id, then the effect id as one byte. handle
 * passes the packet to the handler, which reads it back through findItem and getSlotType.
 */
package app.core;

import javax.annotation.Nullable;

public class SlotPacket implements Packet<PacketHandler2> {
	private final int slot;
	private final MobEffect slotType;

	public SlotPacket(int slotId, MobEffect slotType) {
		this.slot = slotId;
		this.slotType = slotType;
	}

	public SlotPacket(FriendlyByteBuf buf) {
		this.slot = buf.readVarInt();
		// An unsigned byte gives 0 to 255, so only effect ids in that range round-trip through
		// write and this constructor.
		int i = (int) buf.readUnsignedByte();
		this.slotType = MobEffect.byId(i);
	}

	@Override
	public void write(FriendlyByteBuf buf) {
		buf.writeVarInt(this.slot);
		buf.writeByte(MobEffect.getId(this.slotType));
	}

	@Override
	public void handle(PacketHandler2 handler) {
		handler.handle(this);
	}

	@Nullable
	public Entity2 findItem(Level world) {
		// The stored id is looked up as an entity in the given world.
		return world.getEntity(this.slot);
	}

	@Nullable
	public MobEffect getSlotType() {
		return this.slotType;
	}
}

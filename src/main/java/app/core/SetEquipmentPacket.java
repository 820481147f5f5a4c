/*
 * Carries an entity id and an ordered list of equipment slot and item pairs. On the wire the id is
 * written as a varint, then each pair is written as one byte and an item. The reading constructor
 * decodes exactly what write produces, and handle passes the packet to handleSetEquipment.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.datafixers.util.Pair;

import java.util.List;

public class SetEquipmentPacket
implements Packet<PacketHandler2> {
    private static final byte CONTINUATION_BIT = -128;
    private final int entityId;
    private final List<com.mojang.datafixers.util.Pair<EquipmentSlot, ItemStack>> slots;

    public SetEquipmentPacket(int entityId, List<com.mojang.datafixers.util.Pair<EquipmentSlot, ItemStack>> slots) {
        this.entityId = entityId;
        // The list is stored as given, and getSlots returns that same list.
        this.slots = slots;
    }

    public SetEquipmentPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readVarInt();
        EquipmentSlot[] slotValues = EquipmentSlot.values();
        this.slots = Lists.newArrayList();
        byte slotByte;
        // the low seven bits hold the slot ordinal, the high bit marks that another entry follows
        do {
            slotByte = buf.readByte();
            int slotIndex = slotByte & 127;
            // Only ordinals 0 to 127 fit in the low seven bits, and one past the enum's range
            // throws.
            if (slotIndex >= slotValues.length) {
                throw new IllegalArgumentException("Unknown equipment slot ordinal: " + slotIndex);
            }
            EquipmentSlot equipmentSlot = slotValues[slotIndex];
            ItemStack itemStack = buf.readItem();
            this.slots.add(Pair.of(equipmentSlot, itemStack));
        } while ((slotByte & -128) != 0);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        int size = this.slots.size();
        for (int i = 0; i < size; ++i) {
            com.mojang.datafixers.util.Pair<EquipmentSlot, ItemStack> pair = this.slots.get(i);
            // Only the last entry lacks the high bit, which ends the reader's loop, and an empty
            // list writes just the id while the reader always expects at least one entry.
            boolean hasMore = i != size - 1;
            int ordinal = ((Enum)pair.getFirst()).ordinal();
            // Setting the high bit turns ordinal 2 into byte 0x82 for a non-final entry, while a
            // final ordinal 2 is written as 0x02.
            buf.writeByte(hasMore ? ordinal | -128 : ordinal);
            buf.writeItem(pair.getSecond());
        }
    }

    @Override
    public void handle(PacketHandler2 handler) {
        handler.handleSetEquipment(this);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public List<com.mojang.datafixers.util.Pair<EquipmentSlot, ItemStack>> getSlots() {
        return this.slots;
    }
}

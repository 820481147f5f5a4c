/*
 * Stores block positions in one section with the block state at each, and sends them as a packet.
 * One constructor builds it from packed local keys, asking a factory for each state; the other
 * reads a buffer in the order that write emits. Keys and values are parallel arrays sharing an
 * index, and forEach turns each key into a world position through the origin.
 */
package app.core;

import it.unimi.dsi.fastutil.shorts.ShortIterator;
import it.unimi.dsi.fastutil.shorts.ShortSet;

import java.util.function.BiConsumer;

public class PackedPaletteMap implements Packet<PacketHandler2> {
    private static final int keyShift = 12;
    private final SectionPos origin;
    private final short[] keys;
    private final CachedBlockState[] values;
    private final boolean flagged;

    // XORed with a fixed constant to yield the low-bits key mask
    public static volatile long packingMask = -7499294151535178447L;

    /**
     * Entries follow the set's iteration order, and each value sits at its key's index; an empty
     * set gives zero-length arrays.
     */
    public PackedPaletteMap(SectionPos origin, ShortSet set, BlockStateFactory blockStateFactory, boolean flagged) {
        this.origin = origin;
        this.flagged = flagged;
        int i = set.size();
        this.keys = new short[i];
        this.values = new CachedBlockState[i];

        int j = 0;
        for (ShortIterator iterator = set.iterator(); iterator.hasNext(); j++) {
            short k = iterator.next();
            this.keys[j] = k;
            this.values[j] = blockStateFactory.getBlockState(
                    SectionPos.unpackLocalX(k),
                    SectionPos.unpackLocalY(k),
                    SectionPos.unpackLocalZ(k));
        }
    }

    public PackedPaletteMap(FriendlyByteBuf buffer) {
        this.origin = SectionPos.of(buffer.readLong());
        this.flagged = buffer.readBoolean();

        final int i = buffer.readVarInt();
        // Counts from 0 to 4096 (1 << 12) are accepted; 4097 throws before any array is allocated.
        if (i < 0 || i > 1 << keyShift)
            throw new IllegalArgumentException("Invalid entry count: " + i);
        this.keys = new short[i];
        this.values = new CachedBlockState[i];

        for (int j = 0; j < i; ++j) {
            long x = buffer.readVarLong();
            // Each varlong holds the key in its low bits and the state id shifted above them, as
            // write packs it.
            this.keys[j] = (short) (x & (packingMask ^ 0x97ed27b3bf94c2ceL));

            // For x = 20487, 20487 >>> 12 gives state id 5.
            int blockStateId = (int) (x >>> keyShift);
            this.values[j] = Block2.blockRegistry.getById(blockStateId);
        }
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        // Field order must match the reading constructor exactly.
        buffer.writeLong(this.origin.asLong());
        buffer.writeBoolean(this.flagged);
        buffer.writeVarInt(this.keys.length);
        for (int i = 0; i < this.keys.length; ++i)
            buffer.writeVarLong(Block2.getId(this.values[i]) << keyShift | this.keys[i]);
    }

    @Override
    public void accept(PacketHandler2 handler) {
        handler.handle(this);
    }

    public void forEach(BiConsumer<BlockPos, CachedBlockState> output) {
        // The same mutable position is reset and passed on every call, so a consumer that keeps it
        // must copy it.
        BlockPos.MutablePos pos = new BlockPos.MutablePos();
        for (int i = 0; i < this.keys.length; ++i) {
            short j = this.keys[i];
            pos.set(
                    this.origin.localX(j),
                    this.origin.localY(j),
                    this.origin.localZ(j));
            output.accept(pos, this.values[i]);
        }

    }

    public boolean getFlagged() {
        return this.flagged;
    }
}

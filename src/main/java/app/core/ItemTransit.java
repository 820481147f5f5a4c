/*
 * An immutable record of an item in transit: the block it left from, a position source for its
 * destination, and its arrival time in ticks. The codec stores these as named fields, while read
 * and write carry the same three values through a network buffer in a fixed order.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class ItemTransit {
    /**
     * The names origin, destination and arrival_in_ticks are the stored keys; renaming one stops
     * data written under the old name from decoding.
     */
    public static final Codec<ItemTransit> CODEC = RecordCodecBuilder.create((instance) -> instance.group(
            BlockPos.CODEC.fieldOf("origin").forGetter((transit) -> transit.origin),
            Configurable.CODEC.fieldOf("destination").forGetter((transit) -> transit.destination),
            Codec.INT.fieldOf("arrival_in_ticks").forGetter((transit) -> transit.arrivalInTicks)
    ).apply(instance, ItemTransit::new));
    private final BlockPos origin;
    private final Configurable destination;
    private final int arrivalInTicks;

    public ItemTransit(BlockPos pOrigin, Configurable pDestination, int pArrivalInTicks) {
        this.origin = pOrigin;
        this.destination = pDestination;
        this.arrivalInTicks = pArrivalInTicks;
    }

    public int getArrivalInTicks() {
        return this.arrivalInTicks;
    }

    public BlockPos getOrigin() {
        return this.origin;
    }

    public Configurable getDestination() {
        return this.destination;
    }

    public static ItemTransit read(FriendlyByteBuf buf) {
        // Reads in the exact order write emits: block position, position source, then the tick
        // count as a variable-length int.
        BlockPos blockpos = buf.readBlockPos();
        Configurable positionsource = PositionSourceType.read(buf);
        int i = buf.readVarInt();
        return new ItemTransit(blockpos, positionsource, i);
    }

    public static void write(FriendlyByteBuf buf, ItemTransit transit) {
        buf.writeBlockPos(transit.origin);
        PositionSourceType.write(transit.destination, buf);
        buf.writeVarInt(transit.arrivalInTicks);
    }
}

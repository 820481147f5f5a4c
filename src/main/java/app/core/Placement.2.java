/*
 * Carries eight values from a WorldBorder. write serialises them, the FriendlyByteBuf constructor
 * rebuilds them, and accept dispatches to a PacketHandler2. Both sides must use the same order:
 * four doubles, one var-long, three var-ints. Reordering either side shifts every later field.
 */
package app.core;

public class Placement implements Packet<PacketHandler2> {

    private final double originX;
    private final double originY;
    private final double originZ;
    private final double scale;
    private final long timestamp;
    private final int flags;
    private final int rank;
    private final int ordinal;

    public Placement(FriendlyByteBuf buf) {
        this.originX = buf.readDouble();
        this.originY = buf.readDouble();
        this.originZ = buf.readDouble();
        this.scale = buf.readDouble();
        this.timestamp = buf.readVarLong();
        this.flags = buf.readVarInt();
        this.rank = buf.readVarInt();
        this.ordinal = buf.readVarInt();
    }

    public Placement(WorldBorder border) {
        this.originX = border.getCenterX();
        // The field names don't follow their sources. originY receives the center Z, originZ the
        // current size, scale the target size, timestamp the remaining lerp time, flags the
        // maximum world size, rank the warning time and ordinal the warning blocks. Callers must
        // use this mapping when reading the getters.
        this.originY = border.getCenterZ();
        this.originZ = border.getSize();
        this.scale = border.getTargetSize();
        this.timestamp = border.getLerpRemainingTime();
        this.flags = border.getMaxWorldSize();
        this.rank = border.getWarningTime();
        this.ordinal = border.getWarningBlocks();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeDouble(this.originX);
        buf.writeDouble(this.originY);
        buf.writeDouble(this.originZ);
        buf.writeDouble(this.scale);
        buf.writeVarLong(this.timestamp);
        buf.writeVarInt(this.flags);
        buf.writeVarInt(this.rank);
        buf.writeVarInt(this.ordinal);
    }

    @Override
    public void accept(PacketHandler2 handler) {
        // Passes this packet to the handler's handle method, so the handler decides what the
        // receiver does.
        handler.handle(this);
    }

    public double getOriginX() {
        return this.originX;
    }

    public double getOriginY() {
        return this.originY;
    }

    public double getScale() {
        return this.scale;
    }

    public double getOriginZ() {
        return this.originZ;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getFlags() {
        return this.flags;
    }

    public int getOrdinal() {
        return this.ordinal;
    }

    public int getRank() {
        return this.rank;
    }
}

/*
 * Packets that carry one entity's relative movement, rotation and ground state, in three wire
 * shapes chosen by subclass: position only, position plus rotation, or rotation only. Each
 * subclass fixes hasRotation and hasDelta in its constructor, so the flags are never sent. write
 * sends the fields and readFrom reads them back in the same order. Receivers get the packet
 * through handle, which passes it to an ElementVisitor. getEntity resolves the entity, and
 * applyDelta moves a position in the fixed-point units shared with toFixed and fromFixed.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class PositionedEntry2 implements Packet<ElementVisitor> {
    private static final double SCALE = 4096.0D;
    protected final int entityId;
    /**
     * Deltas are signed 16-bit counts of fixed-point units, so one packet moves a coordinate by at
     * most -32768 to 32767 units per axis.
     */
    protected final short deltaX;
    protected final short deltaY;
    protected final short deltaZ;
    protected final byte rotationPitch;
    protected final byte rotationYaw;
    protected final boolean onGround;
    protected final boolean hasRotation;
    protected final boolean hasDelta;
    // XOR-encoded constants, decoded where used
    public static volatile long scaleKey;
    public static volatile long unscaleKey;
    public static volatile long offsetKey = 7741192132545806274L;

    static {
        unscaleKey = -5293608160704296122L;
        scaleKey = 1401562471949613486L;
    }

    /**
     * Multiplies by a factor decoded from scaleKey and rounds to the nearest long, so any fraction
     * smaller than one unit is lost.
     */
    public static long toFixed(double value) {
        // toFixed and fromFixed must use the same factor, or a round trip through applyDelta
        // would shift coordinates even for small deltas.
        return MathHelper.round(value * Double.longBitsToDouble(scaleKey ^ 0x53c359a4771339aeL));
    }

    /**
     * Divides by a factor decoded from unscaleKey. The result stays a double and is not rounded.
     */
    public static double fromFixed(long value) {
        return (double)value / Double.longBitsToDouble(unscaleKey ^ 0xf639536cb11c8b46L);
    }

    /**
     * A zero delta keeps the input coordinate exactly. Only nonzero axes go through toFixed, the
     * addition and fromFixed, which also snaps that axis onto the fixed-point grid.
     */
    public Vec32 applyDelta(Vec32 pVec3) {
        // Casting the short to long before adding keeps the sum in long arithmetic.
        double x = deltaX == 0 ? pVec3.x : fromFixed(toFixed(pVec3.x) + (long)deltaX);
        double y = deltaY == 0 ? pVec3.y : fromFixed(toFixed(pVec3.y) + (long)deltaY);
        double z = deltaZ == 0 ? pVec3.z : fromFixed(toFixed(pVec3.z) + (long)deltaZ);
        return new Vec32(x, y, z);
    }

    public static Vec32 fixedVector(long pX, long pY, long pZ) {
        // Converts each long to double and scales the vector by a factor decoded from offsetKey.
        // It uses neither toFixed nor fromFixed.
        return (new Vec32((double)pX, (double)pY, (double)pZ)).scale(Double.longBitsToDouble(offsetKey ^ 0x545e3d3ade70ffc2L));
    }

    protected PositionedEntry2(int pEntityId, short pDeltaX, short pDeltaY, short pDeltaZ, byte pRotationPitch, byte pRotationYaw, boolean pOnGround, boolean pHasRotation, boolean pHasDelta) {
        this.entityId = pEntityId;
        this.deltaX = pDeltaX;
        this.deltaY = pDeltaY;
        this.deltaZ = pDeltaZ;
        this.rotationPitch = pRotationPitch;
        this.rotationYaw = pRotationYaw;
        this.onGround = pOnGround;
        this.hasRotation = pHasRotation;
        this.hasDelta = pHasDelta;
    }

    @Override
    public void handle(ElementVisitor pHandler) {
        pHandler.visit(this);
    }

    @Override
    public String toString() {
        // super here is Object's toString, so the text is "Entity_" followed by the class name and
        // hash code.
        return "Entity_" + super.toString();
    }

    @Nullable
    public Entity2 getEntity(Level pLevel) {
        return pLevel.getEntity(this.entityId);
    }

    public short getDeltaX() {
        return this.deltaX;
    }

    public short getDeltaY() {
        return this.deltaY;
    }

    public short getDeltaZ() {
        return this.deltaZ;
    }

    public byte getRotationPitch() {
        return this.rotationPitch;
    }

    public byte getRotationYaw() {
        return this.rotationYaw;
    }

    public boolean getHasRotation() {
        return this.hasRotation;
    }

    public boolean getHasDelta() {
        return this.hasDelta;
    }

    public boolean getOnGround() {
        return this.onGround;
    }

    public static class PositionOnlyEntry extends PositionedEntry2 {
        /**
         * The rotation bytes are zero and hasRotation is false, so pitch and yaw carry no data in
         * this shape.
         */
        public PositionOnlyEntry(int pEntityId, short pDeltaX, short pDeltaY, short pDeltaZ, boolean pOnGround) {
            super(pEntityId, pDeltaX, pDeltaY, pDeltaZ, (byte)0, (byte)0, pOnGround, false, true);
        }

        /**
         * Reads the id as a VarInt, then three shorts and a boolean. This must match write field
         * for field.
         */
        public static PositionedEntry2.PositionOnlyEntry readFrom(FriendlyByteBuf pBuffer) {
            int i = pBuffer.readVarInt();
            short deltaX = pBuffer.readShort();
            short deltaY = pBuffer.readShort();
            short deltaZ = pBuffer.readShort();
            boolean onGround = pBuffer.readBoolean();
            return new PositionOnlyEntry(i, deltaX, deltaY, deltaZ, onGround);
        }

        @Override
        public void write(FriendlyByteBuf pBuffer) {
            pBuffer.writeVarInt(this.entityId);
            pBuffer.writeShort(this.deltaX);
            pBuffer.writeShort(this.deltaY);
            pBuffer.writeShort(this.deltaZ);
            pBuffer.writeBoolean(this.onGround);
        }
    }

    public static class FullEntry extends PositionedEntry2 {
        public FullEntry(int pEntityId, short pDeltaX, short pDeltaY, short pDeltaZ, byte pRotationPitch, byte pRotationYaw, boolean pOnGround) {
            super(pEntityId, pDeltaX, pDeltaY, pDeltaZ, pRotationPitch, pRotationYaw, pOnGround, true, true);
        }

        /**
         * Reads seven fields in this order: id, x, y and z deltas, pitch, yaw, onGround. write
         * uses the same order.
         */
        public static PositionedEntry2.FullEntry readFrom(FriendlyByteBuf pBuffer) {
            int i = pBuffer.readVarInt();
            short deltaX = pBuffer.readShort();
            short deltaY = pBuffer.readShort();
            short deltaZ = pBuffer.readShort();
            byte rotationPitch = pBuffer.readByte();
            byte rotationYaw = pBuffer.readByte();
            boolean onGround = pBuffer.readBoolean();
            return new FullEntry(i, deltaX, deltaY, deltaZ, rotationPitch, rotationYaw, onGround);
        }

        @Override
        public void write(FriendlyByteBuf pBuffer) {
            pBuffer.writeVarInt(this.entityId);
            pBuffer.writeShort(this.deltaX);
            pBuffer.writeShort(this.deltaY);
            pBuffer.writeShort(this.deltaZ);
            pBuffer.writeByte(this.rotationPitch);
            pBuffer.writeByte(this.rotationYaw);
            pBuffer.writeBoolean(this.onGround);
        }
    }

    public static class RotationOnlyEntry extends PositionedEntry2 {
        public RotationOnlyEntry(int pEntityId, byte pRotationPitch, byte pRotationYaw, boolean pOnGround) {
            // All deltas are zero and hasDelta is false, so applyDelta returns the given
            // coordinates unchanged.
            super(pEntityId, (short)0, (short)0, (short)0, pRotationPitch, pRotationYaw, pOnGround, true, false);
        }

        /**
         * Only the id, pitch, yaw and onGround are on the wire, in that order, matching write.
         */
        public static PositionedEntry2.RotationOnlyEntry readFrom(FriendlyByteBuf pBuffer) {
            int i = pBuffer.readVarInt();
            byte rotationPitch = pBuffer.readByte();
            byte rotationYaw = pBuffer.readByte();
            boolean onGround = pBuffer.readBoolean();
            return new RotationOnlyEntry(i, rotationPitch, rotationYaw, onGround);
        }

        @Override
        public void write(FriendlyByteBuf pBuffer) {
            pBuffer.writeVarInt(this.entityId);
            pBuffer.writeByte(this.rotationPitch);
            pBuffer.writeByte(this.rotationYaw);
            pBuffer.writeBoolean(this.onGround);
        }
    }
}

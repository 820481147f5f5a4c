/*
 * Carries an entity's id, position, packed yaw and pitch, and on-ground state. It is built from an
 * entity on the sending side or read back from a buffer, and write emits the fields in the same
 * order the buffer constructor reads them. handle passes the packet to the handler's matching
 * method.
 */
package app.core;

public class SpawnEntityPacket4 implements Packet<PacketHandler2> {
    private final int entityId;
    private final double x;
    private final double y;
    private final double z;
    private final byte yRot;
    private final byte xRot;
    private final boolean onGround;

    public static volatile long encodedScaleA;
    public static volatile long encodedScaleB = 6899621765396903653L;

    static {
        encodedScaleA = 6899621765400311525L;
    }

    /**
     * Captures the entity's state when the packet is built. The angle scale factors are decoded
     * from the two static fields.
     */
    public SpawnEntityPacket4(Entity2 entity) {
        this.entityId = entity.getId();
        this.x = entity.getX();
        this.y = entity.getY();
        this.z = entity.getZ();
        // Angles are packed into a byte as 256 steps per 360 degrees.
        this.yRot = (byte) (int) (entity.getYRot() * Float.intBitsToFloat((int) (encodedScaleA ^ 0x5fc06170d8bd36e5L)) / Float.intBitsToFloat((int) (encodedScaleB ^ 0x5fc06170d8bd36e5L)));
        this.xRot = (byte) (int) (entity.getXRot() * Float.intBitsToFloat((int) (encodedScaleA ^ 0x5fc06170d8bd36e5L)) / Float.intBitsToFloat((int) (encodedScaleB ^ 0x5fc06170d8bd36e5L)));
        this.onGround = entity.isOnGround();
    }

    /**
     * The reads must match the write order: a varint, three doubles, two bytes and a boolean.
     */
    public SpawnEntityPacket4(FriendlyByteBuf buf) {
        this.entityId = buf.readVarInt();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.yRot = buf.readByte();
        this.xRot = buf.readByte();
        this.onGround = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeByte(this.yRot);
        buf.writeByte(this.xRot);
        buf.writeBoolean(this.onGround);
    }

    @Override
    public void handle(PacketHandler2 handler) {
        handler.handle(this);
    }

    public int getEntityId() { return this.entityId; }
    public double getX() { return this.x; }
    public double getY() { return this.y; }
    public double getZ() { return this.z; }
    public byte getYRot() { return this.yRot; }
    public byte getXRot() { return this.xRot; }
    public boolean isOnGround() { return this.onGround; }
}

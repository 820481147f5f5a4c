/*
 * Captures a living entity for a spawn message: id, UUID, registry type id, position, three angles
 * packed as bytes, and clamped, scaled velocity. The buffer constructor and write share one field
 * order. The scale factors live in static volatile fields that the static initializer sets; each
 * is XORed with one constant and reinterpreted as a float or double at every use.
 */
package app.core;

import java.util.UUID;

public class SpawnEntityPacket2  implements Packet<ElementVisitor> {
    private final int entityId;
    private final UUID uuid;
    /**
     * Numeric id taken from the entity type registry and sent as a VarInt.
     */
    private final int entityType;
    private final double x;
    private final double y;
    private final double z;
    /**
     * Stored as an int but sent with writeShort and read back with readShort.
     */
    private final int velocityX;
    private final int velocityY;
    private final int velocityZ;
    /**
     * Each angle is cast to int and then to byte, which keeps only the low eight bits, e.g. an int
     * of 300 becomes 44.
     */
    private final byte yaw;
    private final byte pitch;
    private final byte headYaw;

    public SpawnEntityPacket2(LivingEntity rw) {
        this.entityId = rw.getId();
        this.uuid = rw.getUuid();
        this.entityType = Registries.ENTITY_TYPE.getId(rw.getType());
        this.x = rw.getX();
        this.y = rw.getY();
        this.z = rw.getZ();
        // Angles are scaled into a single byte; the scale factors are stored masked
        this.yaw = (byte) (int) (rw.getYRot() * Float.intBitsToFloat((int) (floatScaleA ^ 0x760809a296abcd23L))
                / Float.intBitsToFloat((int) (floatScaleB ^ 0x760809a296abcd23L)));
        this.pitch = (byte) (int) (rw.getXRot() * Float.intBitsToFloat((int) (floatScaleA ^ 0x760809a296abcd23L))
                / Float.intBitsToFloat((int) (floatScaleB ^ 0x760809a296abcd23L)));
        this.headYaw = (byte) (int) (LivingEntity.getPrevBodyYaw(rw) * Float.intBitsToFloat((int) (floatScaleA ^ 0x760809a296abcd23L))
                / Float.intBitsToFloat((int) (floatScaleB ^ 0x760809a296abcd23L)));
        Double.longBitsToDouble(doubleScale ^ 0x760809a296abcd23L);
        // The entity's motion fills the velocity fields; each axis is clamped to the stored
        // bounds before scaling, so an out-of-range value is capped rather than overflowing.
        Vec32 vec3d = rw.getDeltaMovement();
        // Each component is clamped, then scaled to an integer for the wire
        double d = MathHelper.clamp(vec3d.x, Double.longBitsToDouble(doubleOffset ^ 0x760809a296abcd23L), Double.longBitsToDouble(doubleScale ^ 0x760809a296abcd23L));
        double e = MathHelper.clamp(vec3d.y, Double.longBitsToDouble(doubleOffset ^ 0x760809a296abcd23L), Double.longBitsToDouble(doubleScale ^ 0x760809a296abcd23L));
        double f = MathHelper.clamp(vec3d.z, Double.longBitsToDouble(doubleOffset ^ 0x760809a296abcd23L), Double.longBitsToDouble(doubleScale ^ 0x760809a296abcd23L));
        // Casting to int drops the fraction toward zero, e.g. 12.9 becomes 12 and -12.9 becomes
        // -12.
        this.velocityX = (int)(d * Double.longBitsToDouble(doubleFactor ^ 0x760809a296abcd23L));
        this.velocityY = (int)(e * Double.longBitsToDouble(doubleFactor ^ 0x760809a296abcd23L));
        this.velocityZ = (int)(f * Double.longBitsToDouble(doubleFactor ^ 0x760809a296abcd23L));
    }

    /**
     * The reads must follow write's order exactly, with the angles before the velocities even
     * though the fields are declared the other way round. Reordering either side would shift every
     * later field.
     */
    public SpawnEntityPacket2(FriendlyByteBuf buf) {
        this.entityId = buf.readVarInt();
        this.uuid = buf.readUUID();
        this.entityType = buf.readVarInt();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.yaw = buf.readByte();
        this.pitch = buf.readByte();
        this.headYaw = buf.readByte();
        this.velocityX = buf.readShort();
        this.velocityY = buf.readShort();
        this.velocityZ = buf.readShort();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        // VarInt keeps small ids to few bytes, while the position goes out as full eight-byte
        // doubles.
        buf.writeVarInt(this.entityId);
        buf.writeUUID(this.uuid);
        buf.writeVarInt(this.entityType);
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
        buf.writeByte(this.yaw);
        buf.writeByte(this.pitch);
        buf.writeByte(this.headYaw);
        buf.writeShort(this.velocityX);
        buf.writeShort(this.velocityY);
        buf.writeShort(this.velocityZ);
    }

    @Override
    public void accept(ElementVisitor pPlayHandler) {
        pPlayHandler.handle(this);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public int getEntityType() {
        return this.entityType;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public int getVelocityX() {
        return this.velocityX;
    }

    public int getVelocityY() {
        return this.velocityY;
    }

    public int getVelocityZ() {
        return this.velocityZ;
    }

    public byte getYaw() {
        return this.yaw;
    }

    public byte getPitch() {
        return this.pitch;
    }

    public byte getHeadYaw() {
        return this.headYaw;
    }

    /**
     * None of these fields are final, so a new value takes effect in packets built after the
     * change.
     */
    public static volatile long floatScaleA, floatScaleB;
    public static volatile long doubleScale, doubleOffset, doubleFactor;
    static {
        doubleFactor = 3942700961447529763L;
        doubleOffset = -5330227236746756592L;
        doubleScale = 3893144800108019216L;
        floatScaleB = 8505058491254164771L;
        floatScaleA = 8505058491254951203L;
    }
}

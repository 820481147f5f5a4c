/*
 * Carries a spawned entity's id, UUID, type, position, facing and motion over the network, along
 * with one extra int. The entity-based constructors funnel into the field constructor, which packs
 * the angles and velocity into small integers. write serializes the fields in a fixed order that
 * the buffer constructor reads back in the same order. The velocity getters divide the packed
 * values back into doubles. The static long fields feed these conversions: at each use a field is
 * XORed with a mask and its bits are read as a floating-point number.
 */
package app.core;

import java.util.UUID;

public class SpawnEntityPacket implements Packet<ElementVisitor> {
   public static final double VELOCITY_UNIT = 8000.0D;
   private final int entityId;
   private final UUID uuid;
   private final double x;
   private final double y;
   private final double z;
   private final int velocityX;
   private final int velocityY;
   private final int velocityZ;
   private final int yaw;
   private final int pitch;
   private final EntityType<?> type;
   private final int data;

   public static final double SPREAD_FACTOR = 3.9;

   public static volatile long speedFactorA;
   public static volatile long speedFactorB;
   public static volatile long scaleFactor;
   public static volatile long scaleOffset;
   public static volatile long clampFactor;
   public static volatile long velocityDivisorX;
   public static volatile long velocityDivisorY;
   public static volatile long velocityDivisorZ;

   static {
      velocityDivisorZ = -8422382418386432551l;
      velocityDivisorY = 6856206860421131854l;
      velocityDivisorX = -1733047871992606187l;
      clampFactor = 3675774466392310316l;
      scaleOffset = 3725191943172452639l;
      scaleFactor = -5498180093682323169l;
      speedFactorB = 8340025935591359020l;
      speedFactorA = 8340025935587951148l;
   }

   public SpawnEntityPacket(int entityId, UUID uuid, double x, double y, double z, float yaw, float pitch, EntityType<?> type, int data, Vec32 velocity) {
      this.entityId = entityId;
      this.uuid = uuid;
      this.x = x;
      this.y = y;
      this.z = z;
      // The angle is scaled by the ratio of two floats decoded from the fields, then floored. Only
      // the low eight bits survive writeByte, so the stored int can differ from the value a reader
      // gets.
      this.yaw = MathHelper.floor(yaw * Float.intBitsToFloat((int) (speedFactorA ^ 0x73bdb966efc3c22cl)) / Float.intBitsToFloat((int) (speedFactorB ^ 0x73bdb966efc3c22cl)));
      this.pitch = MathHelper.floor(pitch * Float.intBitsToFloat((int) (speedFactorA ^ 0x73bdb966efc3c22cl)) / Float.intBitsToFloat((int) (speedFactorB ^ 0x73bdb966efc3c22cl)));
      this.type = type;
      this.data = data;
      // Each velocity component is clamped between two decoded bounds, multiplied by a decoded
      // factor and truncated toward zero by the int cast. write later keeps only its low sixteen
      // bits.
      this.velocityX = (int)(MathHelper.clamp(velocity.x, Double.longBitsToDouble(scaleFactor ^ 0x73bdb966efc3c22cl), Double.longBitsToDouble(scaleOffset ^ 0x73bdb966efc3c22cl)) * Double.longBitsToDouble(clampFactor ^ 0x73bdb966efc3c22cl));
      this.velocityY = (int)(MathHelper.clamp(velocity.y, Double.longBitsToDouble(scaleFactor ^ 0x73bdb966efc3c22cl), Double.longBitsToDouble(scaleOffset ^ 0x73bdb966efc3c22cl)) * Double.longBitsToDouble(clampFactor ^ 0x73bdb966efc3c22cl));
      this.velocityZ = (int)(MathHelper.clamp(velocity.z, Double.longBitsToDouble(scaleFactor ^ 0x73bdb966efc3c22cl), Double.longBitsToDouble(scaleOffset ^ 0x73bdb966efc3c22cl)) * Double.longBitsToDouble(clampFactor ^ 0x73bdb966efc3c22cl));
   }

   public SpawnEntityPacket(Entity2 entity) {
      this(entity, 0);
   }

   public SpawnEntityPacket(Entity2 entity, int data) {
      this(entity.getId(), entity.getUuid(), entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot(), entity.getType(), data, entity.getDeltaMovement());
   }

   /**
    * Uses the block position's integer coordinates instead of the entity's position, and the given
    * type instead of the entity's own. The entity's id, UUID, angles and motion are kept.
    */
   public SpawnEntityPacket(Entity2 entity, EntityType<?> type, int data, BlockPos pos) {
      this(entity.getId(), entity.getUuid(), pos.getX(), pos.getY(), pos.getZ(), entity.getYRot(), entity.getXRot(), type, data, entity.getDeltaMovement());
   }

   /**
    * Fields are read in exactly the order write emits them; a change on one side must be matched
    * on the other, or every later field is misread.
    */
   public SpawnEntityPacket(FriendlyByteBuf buf) {
      this.entityId = buf.readVarInt();
      this.uuid = buf.readUUID();
      // The type travels as its numeric registry id, so both ends need matching registry contents.
      this.type = Registries.ENTITY_TYPE.byId(buf.readVarInt());
      this.x = buf.readDouble();
      this.y = buf.readDouble();
      this.z = buf.readDouble();
      // Yaw and pitch come back as signed bytes, so a value written above 127 reads back as a
      // negative number.
      this.yaw = buf.readByte();
      this.pitch = buf.readByte();
      this.data = buf.readInt();
      this.velocityX = buf.readShort();
      this.velocityY = buf.readShort();
      this.velocityZ = buf.readShort();
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(this.entityId);
      buf.writeUUID(this.uuid);
      buf.writeVarInt(Registries.ENTITY_TYPE.getId(this.type));
      buf.writeDouble(this.x);
      buf.writeDouble(this.y);
      buf.writeDouble(this.z);
      buf.writeByte(this.yaw);
      buf.writeByte(this.pitch);
      buf.writeInt(this.data);
      buf.writeShort(this.velocityX);
      buf.writeShort(this.velocityY);
      buf.writeShort(this.velocityZ);
   }

   @Override
   public void handle(ElementVisitor visitor) {
      visitor.a(this);
   }

   public int getEntityId() {
      return this.entityId;
   }

   public UUID getUuid() {
      return this.uuid;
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

   public double getVelocityX() {
      // The packed component is divided by an axis-specific constant, decoded with its own mask,
      // to restore a double velocity.
      return this.velocityX / Double.longBitsToDouble(velocityDivisorX ^ 0xa74dba247b225215l);
   }

   public double getVelocityY() {
      return this.velocityY / Double.longBitsToDouble(velocityDivisorY ^ 0x1f9963d055ff6e4el);
   }

   public double getVelocityZ() {
      return this.velocityZ / Double.longBitsToDouble(velocityDivisorZ ^ 0xcba2efd06d94cdd9l);
   }

   public int getYaw() {
      return this.yaw;
   }

   public int getPitch() {
      return this.pitch;
   }

   public EntityType<?> getType() {
      return this.type;
   }

   public int getData() {
      return this.data;
   }
}

// Stand-in for the base game's look-at packet (turn the player towards a point or an entity; host class, not rebuilt).
package app.core;

public class LookAtPacket implements Packet<ElementVisitor> {
   private final EntityAnchor.Anchor fromAnchor;
   private final double x;
   private final double y;
   private final double z;
   private final int entityId;
   private final EntityAnchor.Anchor toAnchor;
   private final boolean atEntity;

   public LookAtPacket(EntityAnchor.Anchor fromAnchor, double x, double y, double z) {
      this.fromAnchor = fromAnchor;
      this.x = x;
      this.y = y;
      this.z = z;
      this.entityId = 0;
      this.toAnchor = null;
      this.atEntity = false;
   }

   public LookAtPacket(EntityAnchor.Anchor fromAnchor, Entity2 entity, EntityAnchor.Anchor toAnchor) {
      this.fromAnchor = fromAnchor;
      this.entityId = entity.getId();
      this.toAnchor = toAnchor;
      // The entity's feet position; the host takes the point toAnchor picks on the entity, so with
      // the eyes anchor its y is higher.
      this.x = entity.getX();
      this.y = entity.getY();
      this.z = entity.getZ();
      this.atEntity = true;
   }

   public EntityAnchor.Anchor getFromAnchor() { return fromAnchor; }
   public double getX() { return x; }
   public double getY() { return y; }
   public double getZ() { return z; }
   public int getEntityId() { return entityId; }
   public EntityAnchor.Anchor getToAnchor() { return toAnchor; }
   public boolean isAtEntity() { return atEntity; }

   @Override
   public void write(FriendlyByteBuf buffer) {
      buffer.writeEnum(fromAnchor);
      buffer.writeDouble(x);
      buffer.writeDouble(y);
      buffer.writeDouble(z);
      buffer.writeBoolean(atEntity);
      if (atEntity) { buffer.writeVarInt(entityId); buffer.writeEnum(toAnchor); }
   }

   @Override
   public void handle(ElementVisitor listener) { listener.visit(this); }
}

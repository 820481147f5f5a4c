/*
 * Network packet for a player's ability settings: four booleans plus fly and walk speeds. It is
 * built either from an ItemUtils abilities value or read from a buffer. write emits exactly the
 * layout the reading constructor expects: one flag byte, then fly speed, then walk speed. handle
 * passes the packet to the visitor's handlePlayerAbilities.
 */
package app.core;

public class PlayerAbilitiesPacket implements Packet<ElementVisitor> {
   /**
    * Bit values of the flag byte; each boolean owns one bit, so all four fit in a single byte.
    */
   private static final int INVULNERABLE_FLAG = 1;
   private static final int FLYING_FLAG = 2;
   private static final int CAN_FLY_FLAG = 4;
   private static final int INSTABUILD_FLAG = 8;
   private final boolean invulnerable;
   private final boolean flying;
   private final boolean mayFly;
   private final boolean instabuild;
   private final float flySpeed;
   private final float walkSpeed;

   public PlayerAbilitiesPacket(ItemUtils abilities) {
      this.invulnerable = ItemUtils.isInvulnerable(abilities);
      this.flying = ItemUtils.isFlying(abilities);
      this.mayFly = ItemUtils.mayFly(abilities);
      this.instabuild = ItemUtils.isInstabuild(abilities);
      this.flySpeed = abilities.getFlySpeed();
      this.walkSpeed = abilities.getWalkSpeed();
   }

   public PlayerAbilitiesPacket(FriendlyByteBuf buf) {
      byte flags = buf.readByte();
      // These bit tests must use the same values as the *_FLAG constants used in write, and the
      // two float reads must follow write's order.
      this.invulnerable = (flags & 1) != 0;
      this.flying = (flags & 2) != 0;
      this.mayFly = (flags & 4) != 0;
      this.instabuild = (flags & 8) != 0;
      this.flySpeed = buf.readFloat();
      this.walkSpeed = buf.readFloat();
   }

   public void write(FriendlyByteBuf buf) {
      byte flags = 0;
      // Example: with flying and mayFly set, the flag byte is 2 | 4 = 6.
      if (this.invulnerable) {
         flags = (byte)(flags | INVULNERABLE_FLAG);
      }

      if (this.flying) {
         flags = (byte)(flags | FLYING_FLAG);
      }

      if (this.mayFly) {
         flags = (byte)(flags | CAN_FLY_FLAG);
      }

      if (this.instabuild) {
         flags = (byte)(flags | INSTABUILD_FLAG);
      }

      buf.writeByte(flags);
      buf.writeFloat(this.flySpeed);
      buf.writeFloat(this.walkSpeed);
   }

   public void handle(ElementVisitor visitor) {
      visitor.handlePlayerAbilities(this);
   }

   public boolean isInvulnerable() {
      return this.invulnerable;
   }

   public boolean isFlying() {
      return this.flying;
   }

   public boolean canFly() {
      return this.mayFly;
   }

   public boolean isInstabuild() {
      return this.instabuild;
   }

   public float getFlySpeed() {
      return this.flySpeed;
   }

   public float getWalkSpeed() {
      return this.walkSpeed;
   }
}

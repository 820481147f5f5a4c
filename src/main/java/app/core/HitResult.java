/*
 * Base for a trace hit that stores a fixed location and reports its kind through getType as MISS,
 * BLOCK or ENTITY.
 */
package app.core;

public abstract class HitResult {
   /**
    * Holds the hit location.
    */
   protected final Vec32 location;

   protected HitResult(Vec32 pLocation) {
      this.location = pLocation;
   }

   /**
    * Squared distance avoids a square root; an offset of (1, 2, 2) gives 9.
    */
   public double distanceSqTo(Entity2 entity) {
      double dx = this.location.x - entity.getX();
      double dy = this.location.y - entity.getY();
      double dz = this.location.z - entity.getZ();
      return dx * dx + dy * dy + dz * dz;
   }

   public abstract Type2 getType();

   public Vec32 getPos() {
      return this.location;
   }

   public static enum Type2 {
      MISS,
      BLOCK,
      ENTITY;
   }
}

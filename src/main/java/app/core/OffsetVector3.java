/*
 * Holds three float components, normalised on construction, that can be read raw or through
 * MathHelper.toRadians and stored as a three-element float list tag.
 */
package app.core;

public class OffsetVector3 {
   protected final float offsetX;
   protected final float offsetY;
   protected final float offsetZ;
   public static volatile long wrapModulus;

   /**
    * The float remainder keeps the sign of its input, so a negative component stays negative or
    * zero after wrapping.
    */
   public OffsetVector3(float x, float y, float z) {
      // Non-finite components become zero, finite ones are wrapped by the modulus
      this.offsetX = !Float.isInfinite(x) && !Float.isNaN(x) ? x % Float.intBitsToFloat((int)(wrapModulus ^ 0x26c342fa6c919bfaL)) : 0.0F;
      this.offsetY = !Float.isInfinite(y) && !Float.isNaN(y) ? y % Float.intBitsToFloat((int)(wrapModulus ^ 0x26c342fa6c919bfaL)) : 0.0F;
      this.offsetZ = !Float.isInfinite(z) && !Float.isNaN(z) ? z % Float.intBitsToFloat((int)(wrapModulus ^ 0x26c342fa6c919bfaL)) : 0.0F;
   }

   public OffsetVector3(ListTag tag) {
      // Reads indices 0, 1 and 2 as x, y and z, the same order toNbt writes, so a stored vector
      // reads back equal.
      this(tag.getFloat(0), tag.getFloat(1), tag.getFloat(2));
   }

   public ListTag toNbt() {
      ListTag tag = new ListTag();
      tag.add(FloatTag.valueOf(this.offsetX));
      tag.add(FloatTag.valueOf(this.offsetY));
      tag.add(FloatTag.valueOf(this.offsetZ));
      return tag;
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof OffsetVector3)) {
         return false;
      } else {
         OffsetVector3 vector = (OffsetVector3)other;
         // Uses exact float comparison; the constructor never stores NaN, so a vector always
         // equals itself.
         return this.offsetX == vector.offsetX && this.offsetY == vector.offsetY && this.offsetZ == vector.offsetZ;
      }
   }

   public float getX() {
      return this.offsetX;
   }

   public float getY() {
      return this.offsetY;
   }

   public float getZ() {
      return this.offsetZ;
   }

   public float getAngleX() {
      return MathHelper.toRadians(this.offsetX);
   }

   public float getAngleY() {
      return MathHelper.toRadians(this.offsetY);
   }

   public float getAngleZ() {
      return MathHelper.toRadians(this.offsetZ);
   }

   static {
      wrapModulus = 2793149836200090618L;
   }
}

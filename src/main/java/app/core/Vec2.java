/*
 * An immutable pair of floats with shared constant vectors; every operation returns a new instance
 * and never changes this one. The scaled and diagonal constants are decoded from masked bit
 * patterns in the static block. normalize decodes its small-length threshold on each call. yaw is
 * always a copy of y.
 */
package app.core;

public class Vec2 {
   public static final Vec2 ZERO;
   public static final Vec2 ONE;
   public static final Vec2 UNIT_X;
   public static final Vec2 SCALED_X;
   public static final Vec2 UNIT_Y;
   public static final Vec2 SCALED_Y;
   public static final Vec2 DIAGONAL;
   public static final Vec2 DIAGONAL_ALT;
   public final float x;
   public final float y;
   /**
    * Set from y in the constructor and never changed, so it always equals y.
    */
   public final float yaw;
   public static volatile long thresholdKey;
   public static volatile long thresholdSeed;
   public static volatile long scaledKey;
   public static volatile long diagonalKey;
   public static volatile long diagonalAltKey = -2809047146572686727L;

   // Float constants are stored XOR-encoded and decoded here.
   static {
      diagonalKey = -2809047147091450489L;
      scaledKey = 2809047147645098616L;
      thresholdSeed = 1694526556795206419L;
      // normalize unmasks thresholdKey again with a different mask, so both masks must change
      // together.
      thresholdKey = thresholdSeed ^ 0xd9044280cf35da78L;
      ZERO = new Vec2(0.0F, 0.0F);
      ONE = new Vec2(1.0F, 1.0F);
      UNIT_X = new Vec2(1.0F, 0.0F);
      SCALED_X = new Vec2(Float.intBitsToFloat((int) (scaledKey ^ 0xd9044280cf35da78L)), 0.0F);
      UNIT_Y = new Vec2(0.0F, 1.0F);
      SCALED_Y = new Vec2(0.0F, Float.intBitsToFloat((int) (scaledKey ^ 0xd9044280cf35da78L)));
      DIAGONAL = new Vec2(Float.intBitsToFloat((int) (diagonalKey ^ 0xd9044280cf35da78L)),
              Float.intBitsToFloat((int) (diagonalKey ^ 0xd9044280cf35da78L)));
      DIAGONAL_ALT = new Vec2(Float.intBitsToFloat((int) (diagonalAltKey ^ 0xd9044280cf35da78L)),
              Float.intBitsToFloat((int) (diagonalAltKey ^ 0xd9044280cf35da78L)));
   }

   public Vec2(float x, float y) {
      this.x = x;
      this.y = y;
      this.yaw = y;
   }

   public Vec2 scale(float k) {
      return new Vec2(this.x * k, this.y * k);
   }

   public float dot(Vec2 other) {
      return this.x * other.x + this.y * other.y;
   }

   public Vec2 add(Vec2 other) {
      return new Vec2(this.x + other.x, this.y + other.y);
   }

   public Vec2 addScalar(float s) {
      return new Vec2(this.x + s, this.y + s);
   }

   /**
    * Uses exact float equality: 0.0F equals -0.0F, and a NaN component never matches, not even
    * itself.
    */
   public boolean isEqualTo(Vec2 other) {
      return this.x == other.x && this.y == other.y;
   }

   public Vec2 normalize() {
      float magnitude = MathHelper.sqrt(this.x * this.x + this.y * this.y);
      // A magnitude under the decoded threshold returns the shared ZERO. Otherwise each component
      // is divided by the magnitude, for example (3, 4) with magnitude 5 becomes (0.6, 0.8).
      return magnitude < Float.intBitsToFloat((int) (thresholdKey ^ 0xce80686c1fda167cL)) ? ZERO : new Vec2(this.x / magnitude, this.y / magnitude);
   }

   public float length() {
      return MathHelper.sqrt(this.x * this.x + this.y * this.y);
   }

   /**
    * Skips the square root, which suits comparing lengths.
    */
   public float lengthSquared() {
      return this.x * this.x + this.y * this.y;
   }

   /**
    * Squared distance, with no square root; for example from (1, 1) to (4, 5) it is 9 + 16 = 25.
    */
   public float distanceSquared(Vec2 other) {
      float dx = other.x - this.x;
      float dy = other.y - this.y;
      return dx * dx + dy * dy;
   }

   public Vec2 negate() {
      return new Vec2(-this.x, -this.y);
   }

   // The names other callers use for the same values.
   public float getX() {
      return this.x;
   }

   public float getY() {
      return this.y;
   }
}

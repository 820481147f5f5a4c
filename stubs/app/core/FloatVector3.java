// Stand-in for the base game's float 3-vector (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;
import java.util.List;

public final class FloatVector3 {
   /**
    * The list size is not checked on decode: a list of fewer than three floats throws from get,
    * and entries past the third are dropped, while the base game's codec returns a decode error
    * for any list that does not hold exactly three floats.
    */
   public static final Codec<FloatVector3> CODEC = Codec.FLOAT.listOf().xmap(
      l -> new FloatVector3(l.get(0), l.get(1), l.get(2)), v -> List.of(v.x, v.y, v.z));
   public static final FloatVector3 XN = new FloatVector3(-1.0F, 0.0F, 0.0F);
   public static final FloatVector3 XP = new FloatVector3(1.0F, 0.0F, 0.0F);
   public static final FloatVector3 YN = new FloatVector3(0.0F, -1.0F, 0.0F);
   public static final FloatVector3 YP = new FloatVector3(0.0F, 1.0F, 0.0F);
   public static final FloatVector3 ZN = new FloatVector3(0.0F, 0.0F, -1.0F);
   public static final FloatVector3 ZP = new FloatVector3(0.0F, 0.0F, 1.0F);
   public static final FloatVector3 UP = YP;
   public static final FloatVector3 DOWN = YN;
   public static final FloatVector3 EAST = XP;
   public static final FloatVector3 WEST = XN;
   public static final FloatVector3 SOUTH = ZP;
   public static final FloatVector3 NORTH = ZN;
   public static final FloatVector3 ZERO = new FloatVector3(0.0F, 0.0F, 0.0F);

   public float x;
   public float y;
   public float z;

   public FloatVector3() {}
   public FloatVector3(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
   public FloatVector3(double x, double y, double z) { this((float)x, (float)y, (float)z); }
   public FloatVector3(Vec32 v) { this((float)v.x, (float)v.y, (float)v.z); }
   public FloatVector3(FloatVector3 v) { this(v.x, v.y, v.z); }

   public FloatVector3(Matrix4 v) { this(v.getX(), v.getY(), v.getZ()); }

   public float getX() { return x; }
   public float getY() { return y; }
   public float getZ() { return z; }

   public void set(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
   public void set(FloatVector3 v) { set(v.x, v.y, v.z); }
   public void setX(float x) { this.x = x; }
   public void setY(float y) { this.y = y; }
   public void setZ(float z) { this.z = z; }

   public void scale(float f) { x *= f; y *= f; z *= f; }
   public void scale(float fx, float fy, float fz) { x *= fx; y *= fy; z *= fz; }
   public void add(float dx, float dy, float dz) { x += dx; y += dy; z += dz; }
   public void add(FloatVector3 v) { add(v.x, v.y, v.z); }
   public void subtract(FloatVector3 v) { add(-v.x, -v.y, -v.z); }
   public void clamp(float min, float max) { x = MathHelper.clamp(x, min, max); y = MathHelper.clamp(y, min, max); z = MathHelper.clamp(z, min, max); }
   public float dot(FloatVector3 v) { return x * v.x + y * v.y + z * v.z; }
   public float length() { return (float)Math.sqrt(x * x + y * y + z * z); }
   public float lengthSquared() { return x * x + y * y + z * z; }

   public boolean normalize() {
      float l = lengthSquared();
      if (l < 1.0E-5F) return false;
      float f = 1.0F / (float)Math.sqrt(l);
      scale(f);
      return true;
   }

   public void cross(FloatVector3 v) { set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }

   public void lerp(FloatVector3 v, float t) { set(x + (v.x - x) * t, y + (v.y - y) * t, z + (v.z - z) * t); }

   public void transform(Matrix3f m) {
      float nx = m.m00 * x + m.m01 * y + m.m02 * z, ny = m.m10 * x + m.m11 * y + m.m12 * z, nz = m.m20 * x + m.m21 * y + m.m22 * z;
      set(nx, ny, nz);
   }

   public void transform(Quaternion q) {
      Quaternion r = new Quaternion(q);
      r.multiply(new Quaternion(x, y, z, 0.0F));
      Quaternion c = new Quaternion(q);
      c.conjugate();
      r.multiply(c);
      set(r.getX(), r.getY(), r.getZ());
   }

   public Quaternion rotation(float radians) { return new Quaternion(this, radians, false); }
   public Quaternion rotationDegrees(float degrees) { return new Quaternion(this, degrees, true); }

   public FloatVector3 copy() { return new FloatVector3(x, y, z); }

   @Override public boolean equals(Object o) { return o instanceof FloatVector3 && ((FloatVector3)o).x == x && ((FloatVector3)o).y == y && ((FloatVector3)o).z == z; }
   @Override public int hashCode() { return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z); }
   @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}

// Stand-in for the base game's 3x3 float matrix (host class, not rebuilt).
package app.core;

public final class Matrix3f {
   public float m00, m01, m02;
   public float m10, m11, m12;
   public float m20, m21, m22;

   public Matrix3f() {}

   public Matrix3f(Matrix3f o) { load(o); }

   public Matrix3f(Matrix4f o) {
      m00 = o.m00; m01 = o.m01; m02 = o.m02; m10 = o.m10; m11 = o.m11; m12 = o.m12; m20 = o.m20; m21 = o.m21; m22 = o.m22;
   }

   public Matrix3f(Quaternion q) { this(new Matrix4f(q)); }

   public void load(Matrix3f o) {
      m00 = o.m00; m01 = o.m01; m02 = o.m02; m10 = o.m10; m11 = o.m11; m12 = o.m12; m20 = o.m20; m21 = o.m21; m22 = o.m22;
   }

   public void set(Matrix3f o) { load(o); }

   public void setIdentity() { m00 = 1; m01 = 0; m02 = 0; m10 = 0; m11 = 1; m12 = 0; m20 = 0; m21 = 0; m22 = 1; }

   public Matrix3f copy() { return new Matrix3f(this); }

   public void multiply(Matrix3f o) {
      float[] a = {m00, m01, m02, m10, m11, m12, m20, m21, m22}, b = {o.m00, o.m01, o.m02, o.m10, o.m11, o.m12, o.m20, o.m21, o.m22}, r = new float[9];
      for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) { float s = 0; for (int k = 0; k < 3; k++) s += a[i * 3 + k] * b[k * 3 + j]; r[i * 3 + j] = s; }
      m00 = r[0]; m01 = r[1]; m02 = r[2]; m10 = r[3]; m11 = r[4]; m12 = r[5]; m20 = r[6]; m21 = r[7]; m22 = r[8];
   }

   public void multiply(Quaternion q) { multiply(new Matrix3f(q)); }
   public void mul(Matrix3f o) { multiply(o); }

   public void multiply(float f) { m00 *= f; m01 *= f; m02 *= f; m10 *= f; m11 *= f; m12 *= f; m20 *= f; m21 *= f; m22 *= f; }

   public void transpose() {
      float t = m01; m01 = m10; m10 = t; t = m02; m02 = m20; m20 = t; t = m12; m12 = m21; m21 = t;
   }

   public float determinant() {
      return m00 * (m11 * m22 - m12 * m21) - m01 * (m10 * m22 - m12 * m20) + m02 * (m10 * m21 - m11 * m20);
   }

   public boolean invert() {
      float det = determinant();
      if (Math.abs(det) <= 1.0E-6F) return false;
      float a00 = (m11 * m22 - m12 * m21) / det, a01 = (m02 * m21 - m01 * m22) / det, a02 = (m01 * m12 - m02 * m11) / det;
      float a10 = (m12 * m20 - m10 * m22) / det, a11 = (m00 * m22 - m02 * m20) / det, a12 = (m02 * m10 - m00 * m12) / det;
      float a20 = (m10 * m21 - m11 * m20) / det, a21 = (m01 * m20 - m00 * m21) / det, a22 = (m00 * m11 - m01 * m10) / det;
      m00 = a00; m01 = a01; m02 = a02; m10 = a10; m11 = a11; m12 = a12; m20 = a20; m21 = a21; m22 = a22;
      return true;
   }

   public float dotRow0(float x, float y, float z) { return m00 * x + m01 * y + m02 * z; }
   public float dotRow1(float x, float y, float z) { return m10 * x + m11 * y + m12 * z; }
   public float dotRow2(float x, float y, float z) { return m20 * x + m21 * y + m22 * z; }

   public void storeRowMajor(java.nio.FloatBuffer buffer) {
      buffer.put(0, m00); buffer.put(1, m01); buffer.put(2, m02);
      buffer.put(3, m10); buffer.put(4, m11); buffer.put(5, m12);
      buffer.put(6, m20); buffer.put(7, m21); buffer.put(8, m22);
   }

   public static Matrix3f createScaleMatrix(float x, float y, float z) { Matrix3f m = new Matrix3f(); m.m00 = x; m.m11 = y; m.m22 = z; return m; }

   @Override public boolean equals(Object o) {
      if (!(o instanceof Matrix3f)) return false;
      Matrix3f m = (Matrix3f)o;
      return m00 == m.m00 && m01 == m.m01 && m02 == m.m02 && m10 == m.m10 && m11 == m.m11 && m12 == m.m12 && m20 == m.m20 && m21 == m.m21 && m22 == m.m22;
   }
   @Override public int hashCode() { return java.util.Arrays.hashCode(new float[]{m00, m01, m02, m10, m11, m12, m20, m21, m22}); }
}

// Stand-in for the base game's 4x4 float matrix (host class, not rebuilt).
package app.core;

import java.nio.FloatBuffer;

public final class Matrix4f {
   public float m00, m01, m02, m03;
   public float m10, m11, m12, m13;
   public float m20, m21, m22, m23;
   public float m30, m31, m32, m33;

   public Matrix4f() {}

   public Matrix4f(Matrix4f o) { this.load(o); }

   public Matrix4f(float[] values) {
      m00 = values[0]; m01 = values[1]; m02 = values[2]; m03 = values[3];
      m10 = values[4]; m11 = values[5]; m12 = values[6]; m13 = values[7];
      m20 = values[8]; m21 = values[9]; m22 = values[10]; m23 = values[11];
      m30 = values[12]; m31 = values[13]; m32 = values[14]; m33 = values[15];
   }

   public Matrix4f(Quaternion q) {
      float x = q.getX(), y = q.getY(), z = q.getZ(), w = q.getW();
      float xx = 2 * x * x, yy = 2 * y * y, zz = 2 * z * z;
      float xy = x * y, yz = y * z, zx = z * x, xw = x * w, yw = y * w, zw = z * w;
      m00 = 1 - yy - zz; m11 = 1 - zz - xx; m22 = 1 - xx - yy; m33 = 1;
      m10 = 2 * (xy + zw); m01 = 2 * (xy - zw);
      m20 = 2 * (zx - yw); m02 = 2 * (zx + yw);
      m21 = 2 * (yz + xw); m12 = 2 * (yz - xw);
   }

   public void load(Matrix4f o) {
      m00 = o.m00; m01 = o.m01; m02 = o.m02; m03 = o.m03;
      m10 = o.m10; m11 = o.m11; m12 = o.m12; m13 = o.m13;
      m20 = o.m20; m21 = o.m21; m22 = o.m22; m23 = o.m23;
      m30 = o.m30; m31 = o.m31; m32 = o.m32; m33 = o.m33;
   }


   public void setIdentity() {
      m00 = 1; m01 = 0; m02 = 0; m03 = 0;
      m10 = 0; m11 = 1; m12 = 0; m13 = 0;
      m20 = 0; m21 = 0; m22 = 1; m23 = 0;
      m30 = 0; m31 = 0; m32 = 0; m33 = 1;
   }

   public Matrix4f copy() { return new Matrix4f(this); }

   public void multiply(Matrix4f o) {
      float[] a = toArray(), b = o.toArray(), r = new float[16];
      for (int i = 0; i < 4; i++)
         for (int j = 0; j < 4; j++) {
            float s = 0;
            for (int k = 0; k < 4; k++) s += a[i * 4 + k] * b[k * 4 + j];
            r[i * 4 + j] = s;
         }
      load(new Matrix4f(r));
   }


   public void multiply(float f) {
      m00 *= f; m01 *= f; m02 *= f; m03 *= f; m10 *= f; m11 *= f; m12 *= f; m13 *= f;
      m20 *= f; m21 *= f; m22 *= f; m23 *= f; m30 *= f; m31 *= f; m32 *= f; m33 *= f;
   }

   public void translate(FloatVector3 v) { multiply(createTranslation(v.getX(), v.getY(), v.getZ())); }
   public void translate(float x, float y, float z) { multiply(createTranslation(x, y, z)); }

   public void transpose() {
      float[] a = toArray(), r = new float[16];
      for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) r[j * 4 + i] = a[i * 4 + j];
      load(new Matrix4f(r));
   }

   public float determinant() {
      float[] m = toArray();
      float det = 0;
      for (int c = 0; c < 4; c++) det += (c % 2 == 0 ? 1 : -1) * m[c] * minor(m, 0, c);
      return det;
   }

   private static float minor(float[] m, int row, int col) {
      float[] s = new float[9];
      int k = 0;
      for (int i = 0; i < 4; i++) {
         if (i == row) continue;
         for (int j = 0; j < 4; j++) { if (j == col) continue; s[k++] = m[i * 4 + j]; }
      }
      return s[0] * (s[4] * s[8] - s[5] * s[7]) - s[1] * (s[3] * s[8] - s[5] * s[6]) + s[2] * (s[3] * s[7] - s[4] * s[6]);
   }

   public boolean invert() {
      float[] m = toArray();
      float det = determinant();
      if (Math.abs(det) <= 1.0E-6F) return false;
      float[] r = new float[16];
      for (int i = 0; i < 4; i++)
         for (int j = 0; j < 4; j++)
            r[j * 4 + i] = ((i + j) % 2 == 0 ? 1 : -1) * minor(m, i, j) / det;
      load(new Matrix4f(r));
      return true;
   }

   public float[] toArray() {
      return new float[]{m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
   }

   public void store(FloatBuffer buffer) {
      buffer.put(0, m00); buffer.put(1, m10); buffer.put(2, m20); buffer.put(3, m30);
      buffer.put(4, m01); buffer.put(5, m11); buffer.put(6, m21); buffer.put(7, m31);
      buffer.put(8, m02); buffer.put(9, m12); buffer.put(10, m22); buffer.put(11, m32);
      buffer.put(12, m03); buffer.put(13, m13); buffer.put(14, m23); buffer.put(15, m33);
   }

   public float transformX(float x, float y) { return m00 * x + m01 * y + m03; }
   public float transformY(float x, float y) { return m10 * x + m11 * y + m13; }
   public float transformZ(float x, float y) { return m20 * x + m21 * y + m23; }
   public float transformX(float x, float y, float z, float w) { return m00 * x + m01 * y + m02 * z + m03 * w; }
   public float transformY(float x, float y, float z, float w) { return m10 * x + m11 * y + m12 * z + m13 * w; }
   public float transformZ(float x, float y, float z, float w) { return m20 * x + m21 * y + m22 * z + m23 * w; }
   public boolean isIdentity() {
      Matrix4f id = new Matrix4f();
      id.setIdentity();
      return this.equals(id);
   }

   public static Matrix4f createScaleMatrix(float x, float y, float z) {
      Matrix4f m = new Matrix4f(); m.m00 = x; m.m11 = y; m.m22 = z; m.m33 = 1; return m;
   }

   public static Matrix4f createScale(float x, float y, float z) { return createScaleMatrix(x, y, z); }

   public static Matrix4f createTranslation(float x, float y, float z) {
      Matrix4f m = new Matrix4f(); m.setIdentity(); m.m03 = x; m.m13 = y; m.m23 = z; return m;
   }


   public static Matrix4f orthographic(float left, float right, float bottom, float top, float near, float far) {
      Matrix4f m = new Matrix4f();
      m.m00 = 2.0F / (right - left); m.m11 = 2.0F / (top - bottom); m.m22 = -2.0F / (far - near); m.m33 = 1;
      m.m03 = -(right + left) / (right - left); m.m13 = -(top + bottom) / (top - bottom); m.m23 = -(far + near) / (far - near);
      return m;
   }

   public static Matrix4f orthographic(float width, float height, float near, float far) { return orthographic(0, width, height, 0, near, far); }

   public static Matrix4f perspective(double fov, float aspect, float near, float far) {
      float f = (float)(1.0D / Math.tan(Math.toRadians(fov) / 2.0D));
      Matrix4f m = new Matrix4f();
      m.m00 = f / aspect; m.m11 = f; m.m22 = (far + near) / (near - far); m.m32 = -1.0F; m.m23 = 2.0F * far * near / (near - far);
      return m;
   }

   @Override public boolean equals(Object o) { return o instanceof Matrix4f && java.util.Arrays.equals(toArray(), ((Matrix4f)o).toArray()); }
   @Override public int hashCode() { return java.util.Arrays.hashCode(toArray()); }
   /**
    * Prints all sixteen values as one bracketed list in row order, unlike the base game's matrix,
    * which prints a heading line and then the four rows.
    */
   @Override public String toString() { return "Matrix4f" + java.util.Arrays.toString(toArray()); }

   public void store(float[] values) { System.arraycopy(toArray(), 0, values, 0, 16); }
   public void randomize(java.util.Random random) {
      float[] v = new float[16];
      for (int i = 0; i < 16; i++) v[i] = random.nextFloat();
      load(new Matrix4f(v));
   }

   /** Rotation by x, then y, then z radians about the X, Y and Z axes. */
   public static Matrix4f createRotation(float x, float y, float z) {
      Matrix4f rx = new Matrix4f(); rx.setIdentity();
      rx.m11 = (float)Math.cos(x); rx.m12 = -(float)Math.sin(x); rx.m21 = (float)Math.sin(x); rx.m22 = (float)Math.cos(x);
      Matrix4f ry = new Matrix4f(); ry.setIdentity();
      ry.m00 = (float)Math.cos(y); ry.m02 = (float)Math.sin(y); ry.m20 = -(float)Math.sin(y); ry.m22 = (float)Math.cos(y);
      Matrix4f rz = new Matrix4f(); rz.setIdentity();
      rz.m00 = (float)Math.cos(z); rz.m01 = -(float)Math.sin(z); rz.m10 = (float)Math.sin(z); rz.m11 = (float)Math.cos(z);
      rx.multiply(ry);
      rx.multiply(rz);
      return rx;
   }

   public void rotate(float x, float y, float z) { multiply(createRotation(x, y, z)); }

   public void scale(float x, float y, float z) { multiply(createScaleMatrix(x, y, z)); }

   public void applyQuaternion(Quaternion q) { multiply(new Matrix4f(q)); }

   public float dotRow0(float x, float y, float z, float w) { return m00 * x + m01 * y + m02 * z + m03 * w; }
   public float dotRow1(float x, float y, float z, float w) { return m10 * x + m11 * y + m12 * z + m13 * w; }
   public float dotRow2(float x, float y, float z, float w) { return m20 * x + m21 * y + m22 * z + m23 * w; }
   public float dotRow3(float x, float y, float z, float w) { return m30 * x + m31 * y + m32 * z + m33 * w; }
}

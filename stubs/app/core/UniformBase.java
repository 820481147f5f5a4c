// Stand-in for the base game's shader uniform base (host class, not rebuilt): every setter does nothing until a subclass keeps the values.
package app.core;

public class UniformBase {
   public void set(float x) {}
   public void set(float x, float y) {}
   public void set(float x, float y, float z) {}
   public void set(FloatVector3 vector) {}
   public void setSequential(float x, float y, float z, float w) {}
   public void set(Matrix4 vector) {}
   public void setForType(float x, float y, float z, float w) {}
   public void setForType(int x, int y, int z, int w) {}
   public void set(int x) {}
   public void set(int x, int y) {}
   public void set(int x, int y, int z) {}
   public void set(int x, int y, int z, int w) {}
   public void set(float[] values) {}
   public void set(float x, float y, float z, float w) {}
   public void setMatrix2x3(float m00, float m01, float m02, float m10, float m11, float m12) {}
   public void setMatrix2x4(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13) {}
   public void setMatrix3x2(float m00, float m01, float m10, float m11, float m20, float m21) {}
   public void setMatrix3x3(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22) {}
   public void setMatrix3x4(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13, float m20, float m21, float m22, float m23) {}
   public void setMatrix4x2(float m00, float m01, float m10, float m11, float m20, float m21, float m30, float m31) {}
   public void setMatrix4x3(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22, float m30, float m31, float m32) {}
   public void setMatrix4x4(float m00, float m01, float m02, float m03, float m10, float m11, float m12, float m13, float m20, float m21, float m22, float m23, float m30, float m31, float m32, float m33) {}
   public void set(Matrix4f matrix) {}
   public void set(Matrix3f matrix) {}
}

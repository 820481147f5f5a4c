/*
 * A shader uniform whose value lives in native memory: an int buffer for type codes 3 and below,
 * or a float buffer for higher codes, sized by count. Every setter writes into the buffer, resets
 * the buffer's position to 0 and calls markDirty, which also resets the optional change counter.
 * upload picks the GL call for the type code: int vectors, float vectors or square matrices. The
 * location stays -1 until setLocation assigns one, and close frees the native buffer. The static
 * helpers wrap the GL calls for uniform and attribute locations.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.system.MemoryUtil;

public class Uniform extends UniformBase implements AutoCloseable {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Codes 0 to 3 are int vectors with 1 to 4 components, 4 to 7 are float vectors, and 8 to 10
    * are 2×2, 3×3 and 4×4 matrices; upload dispatches on these ranges.
    */
   public static final int TYPE_INT = 0;
   public static final int TYPE_INT2 = 1;
   public static final int TYPE_INT3 = 2;
   public static final int TYPE_INT4 = 3;
   public static final int TYPE_FLOAT = 4;
   public static final int TYPE_FLOAT2 = 5;
   public static final int TYPE_FLOAT3 = 6;
   public static final int TYPE_FLOAT4 = 7;
   public static final int TYPE_MATRIX2 = 8;
   public static final int TYPE_MATRIX3 = 9;
   public static final int TYPE_MATRIX4 = 10;
   private static final boolean DEBUG = false;
   private int location;
   private final int count;
   private final int type;
   private final IntBuffer intBuffer;
   private final FloatBuffer floatBuffer;
   private final String uniformName;
   /**
    * Set by every setter through markDirty and cleared by upload.
    */
   private boolean dirty;
   /**
    * Null when the uniform comes from the shader-declaration constructor.
    */
   private final Counter onChange;

   /**
    * A uniform as declared in shader source ("uniform <type> <name>"): the type comes from its
    * name (typeFromName) and the buffer holds one value of that type.
    */
   public Uniform(String qualifier, String name, String typeName) {
      // For an unrecognized type name, typeFromName gives -1 and countFor(-1) gives (-1 & 3) + 1 =
      // 4, so the uniform gets a four-slot int buffer.
      this(name, typeFromName(typeName), countFor(typeFromName(typeName)), null);
   }

   /** Buffer elements for one value of a type code: 1 to 4 for vectors, 4, 9 or 16 for matrices. */
   private static int countFor(int type) {
      // For example, type 6 (float3) gives 6 & 3 = 2, plus 1 = 3, and type 9 gives (9 - 6)² = 9.
      return type >= 8 ? (type - 6) * (type - 6) : (type & 3) + 1;
   }

   public Uniform(String name, int type, int count, Counter onChange) {
      this.uniformName = name;
      this.count = count;
      this.type = type;
      this.onChange = onChange;
      // Code 3 or lower, including -1, gets an int buffer, so only the matching family of setters
      // can be used afterwards; the other buffer is null.
      if (type <= 3) {
         // MemoryUtil allocates outside the Java heap, and the garbage collector does not reclaim
         // it, so close has to run to free it.
         this.intBuffer = MemoryUtil.memAllocInt(count);
         this.floatBuffer = null;
      } else {
         this.intBuffer = null;
         this.floatBuffer = MemoryUtil.memAllocFloat(count);
      }

      this.location = -1;
      // A new uniform starts dirty.
      this.markDirty();
   }

   public static int getUniformLocation(int program, CharSequence name) {
      return GlStateManager._glGetUniformLocation(program, name);
   }

   public static void setUniform1i(int location, int value) {
      RenderSystem.glUniform1i(location, value);
   }

   public static int getAttribLocation(int program, CharSequence name) {
      return GlStateManager._glGetAttribLocation(program, name);
   }

   public static void bindAttribLocation(int program, int index, CharSequence name) {
      GlStateManager._glBindAttribLocation(program, index, name);
   }

   @Override
   public void close() {
      // Frees whichever of the two buffers the constructor allocated.
      if (this.intBuffer != null) {
         MemoryUtil.memFree(this.intBuffer);
      }

      if (this.floatBuffer != null) {
         MemoryUtil.memFree(this.floatBuffer);
      }

   }

   private void markDirty() {
      this.dirty = true;
      if (this.onChange != null) {
         // Runs on every value change. The counter is absent for uniforms built from a
         // declaration.
         this.onChange.reset();
      }

   }

   /**
    * Only the exact names "int" and "float" map to scalar codes. A name starting with "matrix" is
    * mapped by its suffix, so "matrix4x4" gives 10 and "matrix2x3" gives -1. Any other name gives
    * -1, and a null name throws NullPointerException at startsWith.
    */
   public static int typeFromName(String name) {
      int i = -1;
      if ("int".equals(name)) {
         i = 0;
      } else if ("float".equals(name)) {
         i = 4;
      } else if (name.startsWith("matrix")) {
         if (name.endsWith("2x2")) {
            i = 8;
         } else if (name.endsWith("3x3")) {
            i = 9;
         } else if (name.endsWith("4x4")) {
            i = 10;
         }
      }

      return i;
   }

   public void setLocation(int location) {
      this.location = location;
   }

   public String getName() {
      return this.uniformName;
   }

   @Override
   public final void set(float x) {
      // Absolute puts do not move the position, and resetting it to 0 keeps the buffer readable
      // from the start. Float setters need a float type code, because the float buffer is null for
      // int codes.
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, x);
      this.markDirty();
   }

   @Override
   public final void set(float x, float y) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, x);
      this.floatBuffer.put(1, y);
      this.markDirty();
   }

   /**
    * index must be below the buffer's limit, or the put throws IndexOutOfBoundsException.
    */
   public final void set(int index, float value) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(index, value);
      this.markDirty();
   }

   @Override
   public final void set(float x, float y, float z) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, x);
      this.floatBuffer.put(1, y);
      this.floatBuffer.put(2, z);
      this.markDirty();
   }

   @Override
   public final void set(FloatVector3 vector) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, vector.getX());
      this.floatBuffer.put(1, vector.getY());
      this.floatBuffer.put(2, vector.getZ());
      this.markDirty();
   }

   @Override
   public final void setSequential(float x, float y, float z, float w) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(x);
      this.floatBuffer.put(y);
      this.floatBuffer.put(z);
      this.floatBuffer.put(w);
      // The relative puts leave the position at 4. flip then sets the limit to 4 and the position
      // to 0, so exactly four values are readable.
      this.floatBuffer.flip();
      this.markDirty();
   }

   @Override
   public final void set(Matrix4 quaternion) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, quaternion.getX());
      this.floatBuffer.put(1, quaternion.getY());
      this.floatBuffer.put(2, quaternion.getZ());
      this.floatBuffer.put(3, quaternion.getW());
      this.markDirty();
   }

   // writes only as many components as the uniform's type holds
   @Override
   public final void setForType(float x, float y, float z, float w) {
      this.floatBuffer.position(0);
      // For example, type 6 writes x, y and z and leaves the fourth slot untouched, while matrix
      // codes write all four.
      if (this.type >= 4) {
         this.floatBuffer.put(0, x);
      }

      if (this.type >= 5) {
         this.floatBuffer.put(1, y);
      }

      if (this.type >= 6) {
         this.floatBuffer.put(2, z);
      }

      if (this.type >= 7) {
         this.floatBuffer.put(3, w);
      }

      this.markDirty();
   }

   @Override
   public final void setForType(int x, int y, int z, int w) {
      this.intBuffer.position(0);
      // Every int code from 0 up writes x. Code -1 writes nothing but is still marked dirty.
      if (this.type >= 0) {
         this.intBuffer.put(0, x);
      }

      if (this.type >= 1) {
         this.intBuffer.put(1, y);
      }

      if (this.type >= 2) {
         this.intBuffer.put(2, z);
      }

      if (this.type >= 3) {
         this.intBuffer.put(3, w);
      }

      this.markDirty();
   }

   @Override
   public final void set(int x) {
      this.intBuffer.position(0);
      this.intBuffer.put(0, x);
      this.markDirty();
   }

   @Override
   public final void set(int x, int y) {
      this.intBuffer.position(0);
      this.intBuffer.put(0, x);
      this.intBuffer.put(1, y);
      this.markDirty();
   }

   @Override
   public final void set(int x, int y, int z) {
      this.intBuffer.position(0);
      this.intBuffer.put(0, x);
      this.intBuffer.put(1, y);
      this.intBuffer.put(2, z);
      this.markDirty();
   }

   @Override
   public final void set(int x, int y, int z, int w) {
      this.intBuffer.position(0);
      this.intBuffer.put(0, x);
      this.intBuffer.put(1, y);
      this.intBuffer.put(2, z);
      this.intBuffer.put(3, w);
      this.markDirty();
   }

   @Override
   public final void set(float[] values) {
      // A short array is rejected with a warning and leaves the value unchanged. An array longer
      // than the buffer's remaining space makes put throw BufferOverflowException.
      if (values.length < this.count) {
         LOGGER.warn("Uniform.set called with a too-small value array (expected {}, got {}). Ignoring.", this.count, values.length);
      } else {
         this.floatBuffer.position(0);
         this.floatBuffer.put(values);
         // The relative put leaves the position after the last value, so it is reset for readers.
         this.floatBuffer.position(0);
         this.markDirty();
      }
   }

   @Override
   public final void set(float x, float y, float z, float w) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, x);
      this.floatBuffer.put(1, y);
      this.floatBuffer.put(2, z);
      this.floatBuffer.put(3, w);
      this.markDirty();
   }

   @Override
   public final void setMatrix2x3(float m00, float m01, float m02, float m10, float m11, float m12) {
      // Writes row by row into consecutive slots, so the buffer needs at least six elements; the
      // larger matrix setters need 8, 9, 12 or 16.
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m02);
      this.floatBuffer.put(3, m10);
      this.floatBuffer.put(4, m11);
      this.floatBuffer.put(5, m12);
      this.markDirty();
   }

   @Override
   public final void setMatrix2x4(
      float m00,
      float m01,
      float m02,
      float m03,
      float m10,
      float m11,
      float m12,
      float m13
   ) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m02);
      this.floatBuffer.put(3, m03);
      this.floatBuffer.put(4, m10);
      this.floatBuffer.put(5, m11);
      this.floatBuffer.put(6, m12);
      this.floatBuffer.put(7, m13);
      this.markDirty();
   }

   @Override
   public final void setMatrix3x2(float m00, float m01, float m10, float m11, float m20, float m21) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m10);
      this.floatBuffer.put(3, m11);
      this.floatBuffer.put(4, m20);
      this.floatBuffer.put(5, m21);
      this.markDirty();
   }

   @Override
   public final void setMatrix3x3(
      float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22
   ) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m02);
      this.floatBuffer.put(3, m10);
      this.floatBuffer.put(4, m11);
      this.floatBuffer.put(5, m12);
      this.floatBuffer.put(6, m20);
      this.floatBuffer.put(7, m21);
      this.floatBuffer.put(8, m22);
      this.markDirty();
   }

   @Override
   public final void setMatrix3x4(
      float m00,
      float m01,
      float m02,
      float m03,
      float m10,
      float m11,
      float m12,
      float m13,
      float m20,
      float m21,
      float m22,
      float m23
   ) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m02);
      this.floatBuffer.put(3, m03);
      this.floatBuffer.put(4, m10);
      this.floatBuffer.put(5, m11);
      this.floatBuffer.put(6, m12);
      this.floatBuffer.put(7, m13);
      this.floatBuffer.put(8, m20);
      this.floatBuffer.put(9, m21);
      this.floatBuffer.put(10, m22);
      this.floatBuffer.put(11, m23);
      this.markDirty();
   }

   @Override
   public final void setMatrix4x2(float m00, float m01, float m10, float m11, float m20, float m21, float m30, float m31) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m10);
      this.floatBuffer.put(3, m11);
      this.floatBuffer.put(4, m20);
      this.floatBuffer.put(5, m21);
      this.floatBuffer.put(6, m30);
      this.floatBuffer.put(7, m31);
      this.markDirty();
   }

   @Override
   public final void setMatrix4x3(
      float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22, float m30, float m31, float m32
   ) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m02);
      this.floatBuffer.put(3, m10);
      this.floatBuffer.put(4, m11);
      this.floatBuffer.put(5, m12);
      this.floatBuffer.put(6, m20);
      this.floatBuffer.put(7, m21);
      this.floatBuffer.put(8, m22);
      this.floatBuffer.put(9, m30);
      this.floatBuffer.put(10, m31);
      this.floatBuffer.put(11, m32);
      this.markDirty();
   }

   @Override
   public final void setMatrix4x4(
      float m00,
      float m01,
      float m02,
      float m03,
      float m10,
      float m11,
      float m12,
      float m13,
      float m20,
      float m21,
      float m22,
      float m23,
      float m30,
      float m31,
      float m32,
      float m33
   ) {
      this.floatBuffer.position(0);
      this.floatBuffer.put(0, m00);
      this.floatBuffer.put(1, m01);
      this.floatBuffer.put(2, m02);
      this.floatBuffer.put(3, m03);
      this.floatBuffer.put(4, m10);
      this.floatBuffer.put(5, m11);
      this.floatBuffer.put(6, m12);
      this.floatBuffer.put(7, m13);
      this.floatBuffer.put(8, m20);
      this.floatBuffer.put(9, m21);
      this.floatBuffer.put(10, m22);
      this.floatBuffer.put(11, m23);
      this.floatBuffer.put(12, m30);
      this.floatBuffer.put(13, m31);
      this.floatBuffer.put(14, m32);
      this.floatBuffer.put(15, m33);
      this.markDirty();
   }

   @Override
   public final void set(Matrix4f matrix) {
      this.floatBuffer.position(0);
      matrix.store(this.floatBuffer);
      this.markDirty();
   }

   /**
    * Stored column-major. Because upload passes transpose=false, OpenGL reads the data column by
    * column.
    */
   @Override
   public final void set(Matrix3f matrix) {
      this.floatBuffer.position(0);
      matrix.store(this.floatBuffer);
      this.markDirty();
   }

   public void upload() {
      if (!this.dirty) {
         ;
      }

      // The flag is cleared before sending. Codes 3 and below go to uploadInts and codes 4 to 7 to
      // uploadFloats. Codes above 10 log a warning and send nothing.
      this.dirty = false;
      if (this.type <= 3) {
         this.uploadInts();
      } else if (this.type <= 7) {
         this.uploadFloats();
      } else {
         if (this.type > 10) {
            LOGGER.warn("Uniform.upload called, but type value ({}) is not a valid type. Ignoring.", this.type);
            return;
         }

         this.uploadMatrices();
      }

   }

   private void uploadInts() {
      // rewind sets the position to 0 without touching the limit, so GL reads from the first
      // element.
      this.intBuffer.rewind();
      switch(this.type) {
      case 0:
         RenderSystem.glUniform1(this.location, this.intBuffer);
         break;
      case 1:
         RenderSystem.glUniform2(this.location, this.intBuffer);
         break;
      case 2:
         RenderSystem.glUniform3(this.location, this.intBuffer);
         break;
      case 3:
         RenderSystem.glUniform4(this.location, this.intBuffer);
         break;
      default:
         // Reached for codes below 0, such as -1, which has a count of 4.
         LOGGER.warn("Uniform.upload called, but count value ({}) is  not in the range of 1 to 4. Ignoring.", this.count);
      }

   }

   private void uploadFloats() {
      this.floatBuffer.rewind();
      switch(this.type) {
      case 4:
         RenderSystem.glUniform1(this.location, this.floatBuffer);
         break;
      case 5:
         RenderSystem.glUniform2(this.location, this.floatBuffer);
         break;
      case 6:
         RenderSystem.glUniform3(this.location, this.floatBuffer);
         break;
      case 7:
         RenderSystem.glUniform4(this.location, this.floatBuffer);
         break;
      default:
         LOGGER.warn("Uniform.upload called, but count value ({}) is not in the range of 1 to 4. Ignoring.", this.count);
      }

   }

   private void uploadMatrices() {
      // clear sets the position to 0 and the limit to the capacity, which undoes a limit left by
      // setSequential's flip, so the whole matrix is sent.
      this.floatBuffer.clear();
      switch(this.type) {
      case 8:
         RenderSystem.glUniformMatrix2(this.location, false, this.floatBuffer);
         break;
      case 9:
         RenderSystem.glUniformMatrix3(this.location, false, this.floatBuffer);
         break;
      case 10:
         RenderSystem.glUniformMatrix4(this.location, false, this.floatBuffer);
      }

   }

   public int getLocation() {
      return this.location;
   }

   public int getCount() {
      return this.count;
   }

   public int getType() {
      return this.type;
   }

   /**
    * This is the live native buffer. Writes made through it do not call markDirty.
    */
   public IntBuffer getIntBuffer() {
      return this.intBuffer;
   }

   public FloatBuffer getFloatBuffer() {
      return this.floatBuffer;
   }
}

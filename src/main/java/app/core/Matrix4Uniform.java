/*
 * Shader uniform holding one 4x4 float matrix. The last uploaded values are kept in a direct
 * buffer along with the transpose flag, and the GL call is made only when the uniform has a valid
 * location.
 */
package app.core;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL20;
import org.lwjgl.BufferUtils;

public class Matrix4Uniform extends Uniform2 {
   private boolean transpose;
   /**
    * Each buffer holds 16 floats, one 4x4 matrix, allocated as a direct buffer through BufferUtils.
    */
   private final FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
   private final FloatBuffer tempBuffer = BufferUtils.createFloatBuffer(16);

   public Matrix4Uniform(String name) {
      super(name);
   }

   /**
    * Stores the matrix into the scratch buffer and then uploads it without transposing.
    */
   public void upload(Matrix4f matrix) {
      this.transpose = false;
      this.tempBuffer.clear();
      matrix.store(this.tempBuffer);
      this.uploadMatrix(false, this.tempBuffer);
   }

   /**
    * Rewinding is needed so the GL call reads from the start. values must have at most 16 floats
    * remaining. The buffer and flag are updated even when the location is negative, so getElement
    * still reflects the last call.
    */
   public void uploadMatrix(boolean transpose, FloatBuffer values) {
      this.transpose = transpose;
      this.buffer.clear();
      this.buffer.put(values);
      this.buffer.rewind();
      int i = this.getLocation();
      if (i >= 0) {
         this.flushProgram();
         GL20.glUniformMatrix4fv(i, transpose, this.buffer);
         this.invalidateIfChanged();
      }
   }

   /**
    * Row 1, column 2 reads index 6 normally and index 9 when transposed.
    */
   public float getElement(int row, int column) {
      int i = this.transpose ? column * 4 + row : row * 4 + column;
      return this.buffer.get(i);
   }

   @Override
   protected void ensureCapacity(int size) {
   }

   @Override
   protected void initValues() {
      Feature2.fill(this.buffer, 0.0F);
   }
}

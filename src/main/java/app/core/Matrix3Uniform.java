/*
 * Holds a 3x3 float matrix uniform. Values are copied into a private nine-float buffer and sent
 * with glUniformMatrix3fv when the location is valid. getElement reads them back by row and
 * column, honouring the transpose flag from the last upload.
 */
package app.core;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL20;

public class Matrix3Uniform extends Uniform2 {
   private boolean transposed;
   private final FloatBuffer matrixBuffer = BufferUtils.createFloatBuffer(9);
   private final FloatBuffer valueBuffer = BufferUtils.createFloatBuffer(9);

   public Matrix3Uniform(String string) {
      super(string);
   }

   public void setFromMatrix(Matrix3f m) {
      this.transposed = false;
      this.valueBuffer.clear();
      m.store(this.valueBuffer);
      this.upload(false, this.valueBuffer);
   }

   /**
    * put advances the position to 9, so rewind is needed before the GL call reads from the start.
    * A source with more than nine floats remaining overflows the buffer.
    */
   public void upload(boolean transpose, FloatBuffer floatBuffer) {
      this.transposed = transpose;
      this.matrixBuffer.clear();
      this.matrixBuffer.put(floatBuffer);
      this.matrixBuffer.rewind();
      int location = this.getLocation();
      // A negative location skips the GL call, but the copied values and transpose flag still
      // serve getElement.
      if (location >= 0) {
         this.flushProgram();
         GL20.glUniformMatrix3fv(location, transpose, this.matrixBuffer);
         this.invalidateIfChanged();
      }
   }

   public float getElement(int row, int column) {
      // Row 1, column 2 reads index 5, or index 7 when transposed.
      int i = this.transposed ? column * 3 + row : row * 3 + column;
      return this.matrixBuffer.get(i);
   }

   @Override
   protected void ensureCapacity(int capacity) {
   }

   @Override
   protected void initValues() {
      Feature2.fill(this.matrixBuffer, 0.0F);
   }
}

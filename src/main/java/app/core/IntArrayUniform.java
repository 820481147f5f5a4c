/*
 * Keeps one int uniform value per index reported by the base class and uploads it to OpenGL only
 * when it changes. Slots start at Integer.MIN_VALUE as a never-set marker, and ensureCapacity
 * grows the array with 10 spare slots.
 */
package app.core;

import org.lwjgl.opengl.GL20;

public class IntArrayUniform extends Uniform2 {
   private int[] values;
   private static final int UNSET_VALUE = -2147483648;

   public IntArrayUniform(String name) {
      super(name);
      this.initValues();
   }

   public void setValue(int value) {
      int i = this.getIndex();
      // Comparing against the cached slot skips the GL call when the value repeats; a fresh slot
      // at MIN_VALUE uploads any other value.
      if (value != this.values[i]) {
         this.values[i] = value;
         int j = this.getLocation();
         // A negative location means the uniform was not found, so the value is cached but not
         // sent.
         if (j >= 0) {
            this.flushProgram();
            GL20.glUniform1i(j, value);
            this.invalidateIfChanged();
         }
      }
   }

   public int getValue() {
      int i = this.getIndex();
      return this.values[i];
   }

   @Override
   protected void ensureCapacity(int index) {
      if (index >= this.values.length) {
         int[] aint = this.values;
         // Example: with length 1 and index 5 the new length is 15, and slots 1 to 14 are set to
         // MIN_VALUE.
         this.values = new int[index + 10];
         System.arraycopy(aint, 0, this.values, 0, aint.length);

         for(int i = aint.length; i < this.values.length; ++i) {
            this.values[i] = Integer.MIN_VALUE;
         }
      }

   }

   @Override
   protected void initValues() {
      this.values = new int[]{Integer.MIN_VALUE};
   }
}

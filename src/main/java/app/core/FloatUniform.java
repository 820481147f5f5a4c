/*
 * Holds a float uniform's values, one per index from getIndex, and sends a value to OpenGL with
 * glUniform1f only when it differs from the cached one and the uniform has a location.
 */
package app.core;

import org.lwjgl.opengl.GL20;

public class FloatUniform extends Uniform2 {
   private float[] values;
   private static final float FLOAT_MIN = -3.4028235E38F;

   public FloatUniform(String pName) {
      super(pName);
      this.initValues();
   }

   public void setValue(float pValue) {
      int i = this.getIndex();
      // Unset entries hold -Float.MAX_VALUE, so a first set of almost any value differs and is
      // uploaded.
      if (pValue != this.values[i]) {
         this.values[i] = pValue;
         int j = this.getLocation();
         if (j >= 0) {
            this.flushProgram();
            GL20.glUniform1f(j, pValue);
            this.invalidateIfChanged();
         }

      }
   }

   public float getValue() {
      int i = this.getIndex();
      return this.values[i];
   }

   @Override
   protected void ensureCapacity(int pIndex) {
      if (pIndex >= this.values.length) {
         float[] afloat = this.values;
         // Grows to pIndex + 10 entries and fills the new ones with the same sentinel.
         this.values = new float[pIndex + 10];
         System.arraycopy(afloat, 0, this.values, 0, afloat.length);

         for(int i = afloat.length; i < this.values.length; ++i) {
            this.values[i] = -3.4028235E38F;
         }
      }

   }

   @Override
   protected void initValues() {
      this.values = new float[] { -3.4028235E38F };
   }
}

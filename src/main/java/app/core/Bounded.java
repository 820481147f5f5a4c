/*
 * Derives a rectangle from an integer pixel size: x starts at the attach offset, y at a fixed
 * offset of 3.
 */
package app.core;

public interface Bounded extends Dimensioned {
   int getWidth();

   int getHeight();

   void setSize(int x, int y);

   boolean isFlagged();

   float getOversample();

   default float getMinX() {
      return this.getAttachOffset();
   }

   default float getMaxX() {
      // Width 32 at oversample 2 gives maxX = minX + 16.
      return this.getMinX() + (float)this.getWidth() / this.getOversample();
   }

   default float getMinY() {
      return this.getEyeOffset();
   }

   default float getMaxY() {
      return this.getMinY() + (float)this.getHeight() / this.getOversample();
   }

   @Override
   default float getEyeOffset() {
      return 3.0F;
   }
}

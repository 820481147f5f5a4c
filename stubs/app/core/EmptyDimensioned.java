// Stand-in for the base game's missing-character glyph (host class, not rebuilt): the box shown for a character no font has; uploads no pixels.
package app.core;

public enum EmptyDimensioned implements Bounded {
   INSTANCE;

   @Override
   public int getWidth() {
      return 5;
   }

   @Override
   public int getHeight() {
      return 8;
   }

   @Override
   public void setSize(int x, int y) {
   }

   @Override
   public boolean isFlagged() {
      return true;
   }

   @Override
   public float getOversample() {
      return 1.0F;
   }

   @Override
   public float getBaseHeight() {
      return 6.0F;
   }
}

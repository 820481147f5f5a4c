// Stand-in for the base game's empty font glyph (host class, not rebuilt): a glyph with no pixels and no advance.
package app.core;

public enum EmptyBounded implements Bounded {
   INSTANCE;

   @Override
   public int getWidth() {
      return 0;
   }

   @Override
   public int getHeight() {
      return 0;
   }

   @Override
   public void setSize(int x, int y) {
   }

   @Override
   public boolean isFlagged() {
      return false;
   }

   @Override
   public float getOversample() {
      return 1.0F;
   }

   @Override
   public float getBaseHeight() {
      return 0.0F;
   }
}

package app.core;

/**
 * The graphics add-on's screen rectangle: two corners in screen pixels, in any order (the rect
 * drawer sorts them).
 */
public class ScreenRect {
   private final int x1;
   private final int y1;
   private final int x2;
   private final int y2;

   public ScreenRect(int x1, int y1, int x2, int y2) {
      this.x1 = x1;
      this.y1 = y1;
      this.x2 = x2;
      this.y2 = y2;
   }

   public int getX1() {
      return this.x1;
   }

   public int getY1() {
      return this.y1;
   }

   public int getX2() {
      return this.x2;
   }

   public int getY2() {
      return this.y2;
   }
}

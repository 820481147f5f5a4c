// Stand-in for the graphics add-on's GL texture format value (the channel layout of uploaded pixels; host-side class, not rebuilt): its GL id.
package app.core;

public class PixelFormat {
   private final int id;

   public PixelFormat(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }
}

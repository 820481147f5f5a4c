// Stand-in for the graphics add-on's GL texture format value (the component type of uploaded pixels; host-side class, not rebuilt): its GL id.
package app.core;

public class PixelType {
   private final int id;

   public PixelType(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }
}

// Stand-in for the graphics add-on's GL texture format value (the internal (stored) format of a texture; host-side class, not rebuilt): its GL id.
package app.core;

public class InternalFormat {
   private final int id;

   public InternalFormat(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }
}

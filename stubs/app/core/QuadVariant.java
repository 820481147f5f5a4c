// Stand-in for the graphics add-on's quad variant (host-side state, not rebuilt): the id under which quads keep their variant trackers.
package app.core;

public class QuadVariant {
   private final int id;

   public QuadVariant(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }
}

// Stand-in for the base game's firework rocket item (host class, not rebuilt): only its explosion shape table.
package app.core;

public class FireworkItem {
   /** A firework star's explosion shape, stored in the star's tag as its id. */
   public enum Shape {
      SMALL_BALL(0),
      LARGE_BALL(1),
      STAR(2),
      CREEPER(3),
      BURST(4);

      private final int id;

      Shape(int id) {
         this.id = id;
      }

      /** The shape with that id; SMALL_BALL for an unknown id. */
      public static Shape byId(int id) {
         for (Shape shape : values()) {
            if (shape.id == id) {
               return shape;
            }
         }
         return SMALL_BALL;
      }
   }
}

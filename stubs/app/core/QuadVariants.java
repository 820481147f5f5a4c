// Stand-in for the graphics add-on's tracker of the quad variant being drawn (host-side state, not rebuilt): keeps the current variant, none by default.
package app.core;

public class QuadVariants {
   private static QuadVariant current;

   public static QuadVariant current() {
      return current;
   }

   /** The variant of a quad to draw at a position (ItemModifiers): the stand-in has none, so the quad itself. */
   public static BakedQuadData getVariant(BlockPos pos, BakedQuadData quad) {
      return quad;
   }
}

package app.core;

/**
 * Connected textures of the graphics add-on: swaps a quad's sprite for the one that joins it to
 * matching neighbours. Resource packs declare the joins; with none loaded, every quad is kept.
 */
public class QuadConnector {
   private QuadConnector() {
   }

   /** The quads to draw in place of the given one (the one quad itself when nothing joins). */
   public static BakedQuadData[] getConnectedQuads(Mob level, CachedBlockState state, BlockPos pos, BakedQuadData quad, RenderContext ctx) {
      return ctx.toSingleArray(quad);
   }
}

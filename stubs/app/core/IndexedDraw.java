// Stand-in for the graphics add-on's draw of a buffer through its sorted index runs (host-side helper, not rebuilt): draws nothing.
package app.core;

public class IndexedDraw {
   public static void drawElements(VertexFormat.PrimitiveMode mode, int indexType, Entries runs) {
   }
}

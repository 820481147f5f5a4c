// Stand-in for the graphics add-on's shared vertex-buffer region (host-side class, not rebuilt): a vertex buffer draws its index range from it; draws nothing.
package app.core;

public class ShaderInstance {
   /** Stores the bytes in the region and places the range (the stand-in keeps nothing). */
   public void upload(java.nio.ByteBuffer data, IndexRange range) {
   }

   public void draw(VertexFormat.PrimitiveMode mode, IndexRange range) {
   }
}

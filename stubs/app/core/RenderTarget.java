// Stand-in for the base game's render target (a frame buffer; host class, not rebuilt): keeps its size, id and draw-buffer passes, draws nothing.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class RenderTarget {
   private static int nextFramebufferId = 1;
   public final boolean useDepth;
   public int width;
   public int height;
   protected int frameBufferId;
   private final List<DrawBufferMapping> passes = new ArrayList<>();
   private int blitCount;

   public RenderTarget(boolean useDepth) {
      this.useDepth = useDepth;
      this.frameBufferId = nextFramebufferId++;
   }

   public void resize(int width, int height, boolean checkError) {
      this.width = width;
      this.height = height;
   }

   public int getFramebufferId() {
      return this.frameBufferId;
   }

   public void blit(int x, int y, int width, int height, int mode) {
      this.blitCount++;
   }

   public int getBlitCount() {
      return this.blitCount;
   }

   public void addPass(DrawBufferMapping pass) {
      this.passes.add(pass);
   }

   /** The pass added last, or null. */
   public DrawBufferMapping getCurrentPass() {
      return this.passes.isEmpty() ? null : this.passes.get(this.passes.size() - 1);
   }
}

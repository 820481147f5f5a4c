/*
 * Creates a render target and sizes it at once, asserting the render or init thread before the
 * resize call.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class RenderTargetBuffer extends RenderTarget {
   public RenderTargetBuffer(int width, int height, boolean useDepth, boolean checkError) {
      super(useDepth);
      RenderSystem.assertOnRenderThreadOrInit();
      this.resize(width, height, checkError);
   }
}

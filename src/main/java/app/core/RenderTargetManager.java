/*
 * Holds one static current render target and forwards blit and pass calls to it. setRenderTarget
 * must run before the other methods, which dereference the stored target; it also binds that
 * target's framebuffer through GlStateManager.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;

public class RenderTargetManager {
   private static RenderTarget renderTarget;

   public static void setRenderTarget(RenderTarget target) {
      renderTarget = target;
      GlStateManager._glBindFramebuffer(36160, renderTarget.getFramebufferId());
   }

   public static RenderTarget getRenderTarget() {
      return renderTarget;
   }

   public static void blitToRenderTarget(int x, int y, int width, int height, int mode) {
      renderTarget.blit(x, y, width, height, mode);
   }

   public static void addRenderPass(DrawBufferMapping pass) {
      renderTarget.addPass(pass);
   }

   public static DrawBufferMapping getRenderPass() {
      return renderTarget.getCurrentPass();
   }
}

/*
 * A screen that does not pause the game. Before normal rendering, it fills opaque white between x
 * = width / 2, y = 70 and the bottom-right corner.
 */
package app.core;

public class OverlayScreen extends Screen {
   public OverlayScreen(Component title) {
      super(title);
   }

   @Override
   public boolean isPauseScreen() {
      return false;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.setBlitOffset(0);
      this.fill(poseStack, this.width, this.height, this.width / 2, 70, 0xFFFFFFFF);
      super.render(poseStack, mouseX, mouseY, partialTick);
   }
}

/*
 * Shows the hopper container with a shorter panel, drawing its texture centred on the screen and
 * then the base content and tooltips on top.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class HopperScreen extends ContainerScreen<HopperMenu> {
   private static final ResourceLocation TEXTURE10 = new ResourceLocation("textures/gui/container/hopper.png");

   public HopperScreen(HopperMenu container, PlayerInventory playerInventory, Component title) {
      super(container, playerInventory, title);
      passEvents = false;
      // With imageHeight 133, the inventory label sits at 133 − 94 = 39.
      imageHeight = 133;
      inventoryLabelY = imageHeight - 94;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      // Background first, then the base content through super, then the tooltip last so it draws
      // over everything.
      renderBackground(poseStack);
      super.render(poseStack, mouseX, mouseY, partialTick);
      renderTooltip(poseStack, mouseX, mouseY);
   }

   @Override
   protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
      // The shader, a white tint and the texture are set first, because blit draws with the
      // current render state.
      RenderSystem.setShader(GameRenderer::getPositionTexShader);
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, TEXTURE10);
      // Centres the panel using integer halves of the free space on each axis.
      int x = (width - imageWidth) / 2;
      int y = (height - imageHeight) / 2;
      blit(poseStack, x, y, 0, 0, imageWidth, imageHeight);
   }
}

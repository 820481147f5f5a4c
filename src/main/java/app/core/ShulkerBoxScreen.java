/*
 * Draws a container screen with its own background texture, one pixel taller than the base image
 * height. render draws the background first, then the inherited container contents, then the
 * tooltip under the mouse.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class ShulkerBoxScreen extends ContainerScreen<ChestMenu>
{
   private static final ResourceLocation TEXTURE5 = new ResourceLocation("textures/gui/container/shulker_box.png");

   public ShulkerBoxScreen(ChestMenu container, PlayerInventory playerInventory, Component title)
   {
      super(container, playerInventory, title);
      // Set in the constructor so that renderBg reads the taller height when it sizes and centres
      // the blit.
      this.imageHeight += 1;
   }
   
   @Override
   public void render(PoseStack matrixStack, int mouseX, int mouseY, float partialT)
   {
	   this.renderBackground(matrixStack);
	   super.render(matrixStack, mouseX, mouseY, partialT);
	   this.renderTooltip(matrixStack, mouseX, mouseY);
   }

   @Override
   protected void renderBg(PoseStack matrixStack, float partialT, int mouseX, int mouseY)
   {
      RenderSystem.setShader(GameRenderer::getPositionTexShader);
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, TEXTURE5);
      // Centres the image. For example, a 176-wide image on a 400-wide screen gives startX = (400
      // - 176) / 2 = 112.
      int startX = (this.width - this.imageWidth) / 2;
      int startY = (this.height - this.imageHeight) / 2;
      this.blit(matrixStack, startX, startY, 0, 0, this.imageWidth, this.imageHeight);
   }
}

/*
 * A smithing container screen drawn with the smithing GUI texture. Its title is placed at 60,18,
 * and blending is turned off before the inherited labels are drawn.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class SmithingScreen extends ItemCombinerScreen<SmithingMenu> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/smithing.png");

   public SmithingScreen(SmithingMenu containerMenu, PlayerInventory inventory, Component component) {
      super(containerMenu, inventory, component, TEXTURE);
      this.titleLabelX = 60;
      this.titleLabelY = 18;
   }

   @Override
   protected void renderLabels(PoseStack poseStack, int i, int j) {
      RenderSystem.disableBlend();
      super.renderLabels(poseStack, i, j);
   }
}

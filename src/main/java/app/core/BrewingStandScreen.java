/*
 * Draws a brewing stand container. It places the background texture, then a fuel bar, a progress
 * arrow and an animated bubble strip, each cut from the same texture sheet. The fuel bar comes
 * from the menu's secondary data value and the arrow and bubbles from the primary one. The arrow's
 * scale constants come from static long keys set when the class loads.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class BrewingStandScreen extends ContainerScreen<InventoryMenu2> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/container/brewing_stand.png");
   /**
    * Bubble strip heights in pixels for the seven animation frames; the 0 frame draws nothing.
    */
   private static final int[] BUBBLE_HEIGHTS = new int[]{29, 24, 20, 16, 11, 6, 0};

   public BrewingStandScreen(InventoryMenu2 menu, PlayerInventory inventory, Component title) {
      super(menu, inventory, title);
   }

   @Override
   protected void init() {
      super.init();
      // Centres the title label inside the panel width.
      this.titleLabelX = (this.imageWidth - this.font.getWidth(this.title)) / 2;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBackground(poseStack);
      super.render(poseStack, mouseX, mouseY, partialTick);
      this.renderTooltip(poseStack, mouseX, mouseY);
   }

   @Override
   protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
      RenderSystem.setShader(GameRenderer::getTextureShader);
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, TEXTURE);
      // Top-left corner of the panel, centred on the screen.
      int i = (this.width - this.imageWidth) / 2;
      int j = (this.height - this.imageHeight) / 2;
      this.blit(poseStack, i, j, 0, 0, this.imageWidth, this.imageHeight);
      int fuel = this.menu.getSecondaryData();
      // Rounds 18*fuel/20 up and clamps it to 0..18. For example, fuel 1 gives (18+19)/20 = 1 px,
      // fuel 10 gives 199/20 = 9 px and fuel 20 gives 18 px.
      int fuelWidth = MathHelper.clamp((18 * fuel + 20 - 1) / 20, 0, 18);
      if (fuelWidth > 0) {
         this.blit(poseStack, i + 60, j + 44, 176, 29, fuelWidth, 4);
      }

      int brewTicks = this.menu.getPrimaryData();
      // When brewTicks is zero or negative, neither the arrow nor the bubbles are drawn.
      if (brewTicks > 0) {
         // The length is scaled by one minus the fraction brewTicks over brew time, so the arrow
         // grows as brewTicks counts down. Both floats come from the low 32 bits of their keys
         // after unmasking.
         int arrowHeight = (int)(Float.intBitsToFloat((int)(arrowLengthKey ^ 0xd6796f13bd996cabL)) * (1.0F - (float)brewTicks / Float.intBitsToFloat((int)(brewTimeKey ^ 0xd6796f13bd996cabL))));
         if (arrowHeight > 0) {
            this.blit(poseStack, i + 97, j + 16, 176, 0, 9, arrowHeight);
         }

         // Advances one frame every two ticks and wraps after seven. For example, brewTicks 9
         // gives 4 % 7 = 4, which is height 11.
         int bubbleHeight = BUBBLE_HEIGHTS[brewTicks / 2 % 7];
         if (bubbleHeight > 0) {
            // Shows only the bottom bubbleHeight pixels of a 29 px strip, so the bubbles rise from
            // a fixed base.
            this.blit(poseStack, i + 63, j + 14 + 29 - bubbleHeight, 185, 29 - bubbleHeight, 12, bubbleHeight);
         }
      }

   }

   // Float constants are stored XOR-encoded
   public static volatile long arrowLengthKey;
   public static volatile long brewTimeKey;
   public static volatile long brewTimeSeed;
   public static volatile long arrowLengthSeed = -886290575740297502L;

   static {
      // Runs when the class loads, so the keys are set before renderBg can read them. Both keys
      // combine their seed with the same mask.
      brewTimeSeed = -886290575709364510L;
      brewTimeKey = brewTimeSeed ^ 0x25ca2c7935407249L;
      arrowLengthKey = arrowLengthSeed ^ 0x25ca2c7935407249L;
   }
}

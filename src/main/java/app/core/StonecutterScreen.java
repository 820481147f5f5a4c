/*
 * Draws a stonecutter menu's recipe list as a grid four wide, showing twelve entries from
 * scrollRow, with a scroll bar, and turns clicks, drags and wheel turns into recipe selection or
 * scrolling. scrollOffset runs from 0 to 1 and scrollRow is the index of the first recipe shown;
 * dragging and the wheel set and clamp scrollOffset, then derive scrollRow from it as a multiple
 * of four. The menu's update listener runs onInventoryChanged, which sets canScroll and resets
 * both scroll values when there are no recipes. Several float and double factors in the layout
 * math are rebuilt at run time from masked static fields set in the static block.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

public class StonecutterScreen extends ContainerScreen<StonecutterMenu> {
   private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("textures/gui/container/stonecutter.png");
   private static final int SCROLLER_WIDTH = 12;
   private static final int SCROLLER_HEIGHT = 15;
   private static final int COLUMNS = 4;
   private static final int ROW_OFFSET = 3;
   private static final int SLOT_SIZE2 = 16;
   private static final int SLOT_SIZE_WITH_MARGIN = 18;
   private static final int SCROLLER_TRACK_HEIGHT = 54;
   private static final int LIST_X_OFFSET = 52;
   private static final int LIST_Y_OFFSET = 14;
   private float scrollOffset;
   private boolean scrolling;
   private int scrollRow;
   private boolean canScroll;

   // masked bit patterns of the float and double constants used below
   public static volatile long maskedSeedF;
   public static volatile long maskedSeedJ;
   public static volatile long maskedSeedD;
   public static volatile long maskedSeedR;
   public static volatile long maskedSeedK;
   public static volatile long maskedSeedB;
   public static volatile long maskedSeedE;
   public static volatile long maskedSeedI;
   public static volatile long maskedSeedC;
   public static volatile long maskedSeedP;
   public static volatile long maskedSeedDUpper;
   public static volatile long maskedSeedG;
   public static volatile long maskedSeedH;
   public static volatile long maskedSeedKUpper;

   public StonecutterScreen(StonecutterMenu pMenu, PlayerInventory pPlayerInventory, Component pTitle) {
      super(pMenu, pPlayerInventory, pTitle);
      // Registers the callback that keeps canScroll and the scroll state in step with the menu's
      // recipes.
      pMenu.setUpdateListener((Runnable)this::onInventoryChanged);
      --this.titleLabelY;
   }

   public void render(PoseStack pPoseStack, int pMouseX, int pMouseY, float pPartialTick) {
      super.render(pPoseStack, pMouseX, pMouseY, pPartialTick);
      this.renderTooltip(pPoseStack, pMouseX, pMouseY);
   }

   protected void renderBg(PoseStack pPoseStack, float pPartialTick, int pMouseX, int pMouseY) {
      this.renderBackground(pPoseStack);
      RenderSystem.setShader(GameRenderer::getPositionTexShader);
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
      RenderSystem.setShaderTexture(0, BACKGROUND_TEXTURE);
      int i = this.leftPos;
      int j = this.topPos;
      drawTexture(pPoseStack, i, j, 0, 0, this.imageWidth, this.imageHeight);
      // The scroll-thumb's pixel offset is scrollOffset times a factor rebuilt from maskedSeedF,
      // so the thumb moves along the track as scrollOffset goes from 0 to 1.
      int k = (int)(Float.intBitsToFloat((int)(maskedSeedF ^ 0x7f53939d5af7cb6fL)) * this.scrollOffset);
      // Picks the texture column 12 pixels further right when the list cannot scroll.
      drawTexture(pPoseStack, i + 119, j + 15 + k, 176 + (this.canScrollList() ? 0 : 12), 0, 12, 15);
      int l = this.leftPos + 52;
      int i1 = this.topPos + 14;
      // Exclusive end index of the visible window: twelve entries, three rows of four.
      int j1 = this.scrollRow + 12;
      this.drawSlots(pPoseStack, pMouseX, pMouseY, l, i1, j1);
      this.drawItems(l, i1, j1);
   }

   protected void renderTooltip(PoseStack pPoseStack, int pX, int pY) {
      super.renderTooltip(pPoseStack, pX, pY);
      if (this.canScroll) {
         int i = this.leftPos + 52;
         int j = this.topPos + 14;
         int k = this.scrollRow + 12;
         StonecutterMenu stonecuttermenu = this.menu;
         List list = stonecuttermenu.getRecipeList();

         // Stops at whichever comes first, the end of the visible window or the last recipe.
         for(int l = this.scrollRow; l < k && l < this.menu.getRecipeCount(); ++l) {
            int i1 = l - this.scrollRow;
            // With scrollRow 8 and l 13, the cell index is 5, so column 1 and row 1: x = i + 16, y
            // = j + 20.
            int j1 = i + i1 % 4 * 16;
            int k1 = j + i1 / 4 * 18 + 2;
            if (pX >= j1 && pX < j1 + 16 && pY >= k1 && pY < k1 + 18) {
               this.renderItemTooltip(pPoseStack, ((StonecutterRecipe)list.get(l)).createEmpty(), pX, pY);
            }
         }
      }
   }

   private void drawSlots(PoseStack pPoseStack, int pX, int pY, int pOffsetX, int pOffsetY, int pScrollOffset) {
      for(int i = this.scrollRow; i < pScrollOffset && i < this.menu.getRecipeCount(); ++i) {
         int j = i - this.scrollRow;
         int k = pOffsetX + j % 4 * 16;
         int l = j / 4;
         int i1 = pOffsetY + l * 18 + 2;
         int j1 = this.imageHeight;
         // Background sprite rows sit below the main image: one row down for the selected recipe,
         // two rows down for a hovered one, otherwise the first row.
         if (i == this.menu.getSelectedRecipeIndex()) {
            j1 += 18;
         } else if (pX >= k && pY >= i1 && pX < k + 16 && pY < i1 + 18) {
            j1 += 18 * 2;
         }

         drawTexture(pPoseStack, k, i1 - 1, 0, j1, 16, 18);
      }

   }

   private void drawItems(int pOffsetX, int pOffsetY, int pScrollOffset) {
      StonecutterMenu stonecuttermenu = this.menu;
      List list = stonecuttermenu.getRecipeList();

      for(int i = this.scrollRow; i < pScrollOffset && i < stonecuttermenu.getRecipeCount(); ++i) {
         int j = i - this.scrollRow;
         int k = pOffsetX + j % 4 * 16;
         int l = j / 4;
         int i1 = pOffsetY + l * 18 + 2;
         // Draws each visible recipe's result item on the same grid the slots use.
         this.minecraft.getItemRenderer().renderAndDecorateItem(((StonecutterRecipe)list.get(i)).createEmpty(), k, i1);
      }

   }

   public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
      // Cleared on every press, so dragging scrolls only when the press began on the scroll track.
      this.scrolling = false;
      if (this.canScroll) {
         int i = this.leftPos + 52;
         int j = this.topPos + 14;
         int k = this.scrollRow + 12;

         // Checks every cell of the visible window; nothing happens unless the menu's
         // clickMenuButton accepts the index.
         for(int l = this.scrollRow; l < k; ++l) {
            int i1 = l - this.scrollRow;
            double relX = pMouseX - (double)(i + i1 % 4 * 16);
            double relY = pMouseY - (double)(j + i1 / 4 * 18);
            // Cell size for the hit test comes from factors rebuilt from maskedSeedJ and
            // maskedSeedD.
            if (relX >= 0.0D && relY >= 0.0D && relX < Double.longBitsToDouble(maskedSeedJ ^ 0x9f64967f167f21c5L) && relY < Double.longBitsToDouble(maskedSeedD ^ 0x9f64967f167f21c5L) && ((StonecutterMenu)this.menu).clickMenuButton(this.minecraft.player, l)) {
               Minecraft.getInstance().getSoundManager().play(PositionedSound.createMaster(SoundEvents.UI_STONECUTTER_SELECT_RECIPE, 1.0F));
               // After the select sound, the recipe index is sent with the menu's container id,
               // and returning true consumes the click.
               this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, l);
               return true;
            }
         }

         i = this.leftPos + 119;
         j = this.topPos + 9;
         // The track's hit area is 12 wide and 54 tall, from topPos + 9.
         if (pMouseX >= (double)i && pMouseX < (double)(i + 12) && pMouseY >= (double)j && pMouseY < (double)(j + 54)) {
            this.scrolling = true;
         }
      }

      return super.mouseClicked(pMouseX, pMouseY, pButton);
   }

   public boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
      if (this.scrolling && this.canScrollList()) {
         int i = this.topPos + 14;
         int j = i + 54;
         // Maps the pointer's height on the track to a 0 to 1 fraction, using offsets rebuilt from
         // maskedSeedR and maskedSeedK; the next line clamps it.
         this.scrollOffset = ((float)pMouseY - (float)i - Float.intBitsToFloat((int)(maskedSeedR ^ 0x66fb593d3707ef6fL))) / ((float)(j - i) - Float.intBitsToFloat((int)(maskedSeedK ^ 0x66fb593d3707ef6fL)));
         this.scrollOffset = MathHelper.clamp(this.scrollOffset, 0.0F, 1.0F);
         // Offscreen rows times the offset, plus a constant from maskedSeedB, is truncated to a
         // row and then multiplied by four to give the first recipe index.
         this.scrollRow = (int)((double)(this.scrollOffset * (float)this.getOffscreenRows()) + Double.longBitsToDouble(maskedSeedB ^ 0x66fb593d3707ef6fL)) * 4;
         return true;
      } else {
         return super.mouseDragged(pMouseX, pMouseY, pButton, pDragX, pDragY);
      }
   }

   public boolean mouseScrolled(double pMouseX, double pMouseY, double pDelta) {
      if (this.canScrollList()) {
         int i = this.getOffscreenRows();
         // Each wheel step moves by one offscreen row's share; with 20 recipes there are 2
         // offscreen rows, so a delta of 1 lowers the offset by 0.5, which scrolls up.
         double f = pDelta / (double)i;
         this.scrollOffset = (float)(this.scrollOffset - f);
         this.scrollOffset = MathHelper.clamp(this.scrollOffset, 0.0F, 1.0F);
         this.scrollRow = (int)((double)(this.scrollOffset * (float)i) + Double.longBitsToDouble(maskedSeedE ^ 0x12eb4e50e06e3145L)) * 4;
      }

      // Always reports the wheel as handled, even when the list cannot scroll.
      return true;
   }

   private boolean canScrollList() {
      // True only when there are more than the twelve recipes one view can show.
      return this.canScroll && this.menu.getRecipeCount() > 12;
   }

   protected int getOffscreenRows() {
      // Rows needed (count rounded up to whole rows of four) minus the three visible: 13 recipes
      // give 4 - 3 = 1.
      return (this.menu.getRecipeCount() + 4 - 1) / 4 - 3;
   }

   private void onInventoryChanged() {
      // With no recipes, scrolling is turned off and the view goes back to the top.
      this.canScroll = this.menu.hasRecipes();
      if (!this.canScroll) {
         this.scrollOffset = 0.0F;
         this.scrollRow = 0;
      }

   }

   static {
      // Each derived field is its base field XORed with one shared constant, so every base must be
      // assigned above the line that reads it.
      maskedSeedKUpper = 6893513114307987015L;
      maskedSeedH = -23177406638461715L;
      maskedSeedG = -22614456685040403L;
      maskedSeedDUpper = 5044707812907098695L;
      maskedSeedP = 5044707812881932871L;
      maskedSeedC = 8782695504682623559L;
      maskedSeedI = 1004989269714861165L;
      maskedSeedE = maskedSeedI ^ 0x20f93e3a6800cd28L;
      maskedSeedB = maskedSeedC ^ 0x20f93e3a6800cd28L;
      maskedSeedK = maskedSeedP ^ 0x20f93e3a6800cd28L;
      maskedSeedR = maskedSeedDUpper ^ 0x20f93e3a6800cd28L;
      maskedSeedD = maskedSeedG ^ 0x20f93e3a6800cd28L;
      maskedSeedJ = maskedSeedH ^ 0x20f93e3a6800cd28L;
      maskedSeedF = maskedSeedKUpper ^ 0x20f93e3a6800cd28L;
   }
}

/*
 * Draws the spectator hotbar menu and a centred tooltip, both fading out after the last
 * interaction. showMenu, toggleMenu and scrollMenu stamp lastInteractionTime and create or update
 * the SpectatorMenu, passing this object as its listener. renderHud and renderTooltip turn the
 * time since that stamp into a fade value in [0, 1]. When the value reaches zero, renderHud closes
 * the menu, and onMenuClosed drops the reference and zeroes the timestamp. Rendering constants are
 * kept as XORed bit patterns and decoded where they are used.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

public class SpectatorGui extends GuiComponent implements BrainListener {
   private static final ResourceLocation WIDGETS_TEXTURE = new ResourceLocation(
         "textures/gui/widgets.png");
   public static final ResourceLocation SPECTATOR_WIDGETS_TEXTURE = new ResourceLocation(
         "textures/gui/spectator_widgets.png");
   private static final long FADE_DELAY = 5000L;
   private static final long FADE_DURATION = 2000L;
   private final Minecraft minecraft;
   /**
    * Milliseconds from Util.getMillis at the last interaction; reset to 0 on close, which makes
    * the fade value 0 from then on.
    */
   private long lastInteractionTime;
   @Nullable
   private SpectatorMenu menu;
   // rendering constants are stored as masked bit patterns
   public static volatile long encodedOffset;
   public static volatile long encodedFadeDuration;
   public static volatile long encodedScaleX;
   public static volatile long encodedAlphaScale;
   public static volatile long encodedDisabledAlpha;
   public static volatile long encodedIconOffsetX;
   public static volatile long encodedIconOffsetY;
   public static volatile long encodedTextColor;
   public static volatile long encodedFadeScale;
   public static volatile long encodedTextBase;
   public static volatile long rawTextBase;
   public static volatile long rawFadeScale;
   public static volatile long rawTextColor;
   public static volatile long rawIconOffsetY;
   public static volatile long rawIconOffsetX;
   public static volatile long rawDisabledAlpha;
   public static volatile long rawAlphaScale;
   public static volatile long rawScaleX;
   public static volatile long rawFadeDuration;
   public static volatile long rawOffset = -7085934257245381386L;

   static {
      rawFadeDuration = -7085934258373259394L;
      rawScaleX = 4186026185201344047L;
      rawAlphaScale = 3527576074226308708L;
      rawDisabledAlpha = 3527576072970442340L;
      rawIconOffsetX = 3527576074216150628L;
      rawIconOffsetY = 3527576074207762020L;
      rawTextColor = 3527576073144232347L;
      rawFadeScale = 7636469173220236805L;
      rawTextBase = 7636469172205232634L;
      encodedTextBase = rawTextBase ^ 0x1644a31511ed9ab6L;
      encodedFadeScale = rawFadeScale ^ 0x1644a31511ed9ab6L;
      encodedTextColor = rawTextColor ^ 0x1644a31511ed9ab6L;
      encodedIconOffsetY = rawIconOffsetY ^ 0x1644a31511ed9ab6L;
      encodedIconOffsetX = rawIconOffsetX ^ 0x1644a31511ed9ab6L;
      encodedDisabledAlpha = rawDisabledAlpha ^ 0x1644a31511ed9ab6L;
      encodedAlphaScale = rawAlphaScale ^ 0x1644a31511ed9ab6L;
      encodedScaleX = rawScaleX ^ 0x1644a31511ed9ab6L;
      encodedFadeDuration = rawFadeDuration ^ 0x1644a31511ed9ab6L;
      encodedOffset = rawOffset ^ 0x1644a31511ed9ab6L;
   }

   public SpectatorGui(Minecraft minecraft) {
      this.minecraft = minecraft;
   }

   public void showMenu(int slot) {
      // The timestamp is refreshed first so the menu starts fully visible. When no menu is open, a
      // new one is created and the slot argument is not used.
      this.lastInteractionTime = Util.getMillis();
      if (this.menu != null) {
         this.menu.selectSlot(slot);
      } else {
         this.menu = new SpectatorMenu(this);
      }

   }

   /**
    * The fade value is (offset − elapsed) / duration, clamped to [0, 1]. It stays at 1 until
    * elapsed reaches offset − duration, falls linearly, and hits 0 once elapsed reaches offset.
    */
   private float getFadeProgress() {
      long i = this.lastInteractionTime - Util.getMillis()
            + (encodedOffset ^ 0x8bed1740eef395c8L);
      return MathHelper.clamp(
            (float) i / Float.intBitsToFloat((int) (encodedFadeDuration ^ 0x8bed1740eef395c8L)), 0.0F,
            1.0F);
   }

   public void renderHud(PoseStack poseStack) {
      if (this.menu != null) {
         float f = this.getFadeProgress();
         // At zero fade the menu is closed; its listener callback then nulls menu, so later frames
         // skip all drawing.
         if (f <= 0.0F) {
            this.menu.close();
         } else {
            int i = this.minecraft.getWindow().getGuiScaledWidth() / 2;
            int j = this.getBlitOffset();
            // The previous blit offset is saved and restored after drawing, so the −90 depth
            // applies only to this menu.
            this.setBlitOffset(-90);
            // The bar's top edge is screen height minus a decoded height times the fade value,
            // floored. As the fade value drops to 0, the bar slides down to the bottom edge.
            int k = MathHelper.floor(
                  this.minecraft.getWindow().getGuiScaledHeight() - Float.intBitsToFloat(
                        (int) (encodedScaleX ^ 0x2c5363b65d354499L)) * f);
            this.renderMenu(poseStack, f, i, k, this.menu.createState());
            this.setBlitOffset(j);
         }
      }
   }

   protected void renderMenu(PoseStack poseStack, float alpha, int x, int y,
         ItemList items) {
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
      RenderSystem.setShaderTexture(0, WIDGETS_TEXTURE);
      // The 182×22 strip is centred on x. The 24×22 selection frame sits 20 pixels per slot index,
      // shifted one pixel left and up. A negative getLimit draws no frame.
      this.blit(poseStack, x - 91, y, 0, 0, 182, 22);
      if (items.getLimit() >= 0) {
         this.blit(poseStack, x - 91 - 1 + items.getLimit() * 20, y - 1, 0, 22, 24, 22);
      }

      // Nine slots spaced 20 pixels apart; slot i starts at centre − 90 + 20i + 2, so slot 0
      // starts at centre − 88.
      for (int i = 0; i < 9; ++i) {
         this.renderSlot(poseStack, i,
               this.minecraft.getWindow().getGuiScaledWidth() / 2 - 90 + i * 20 + 2,
               (float) (y + 3), alpha, items.getItem(i));
      }

      RenderSystem.disableBlend();
   }

   private void renderSlot(PoseStack poseStack, int slot, int x, float y,
         float alpha, SpectatorMenuItem item) {
      RenderSystem.setShaderTexture(0, SPECTATOR_WIDGETS_TEXTURE);
      // Empty slots draw nothing, neither an icon nor a key label.
      if (item != SpectatorMenu.emptyItem) {
         // The fade alpha is scaled by a decoded factor to an integer. That integer goes to
         // renderIcon and also becomes the top byte of the label colour.
         int i = (int) (alpha
               * Float.intBitsToFloat((int) (encodedAlphaScale ^ 0x26b0d4aab4ff8cd2L)));
         poseStack.pushPose();
         poseStack.translate((double) x, (double) y, 0.0D);
         // Unselectable items get a fixed decoded tint on RGB instead of full white, while the
         // alpha is kept.
         float f = item.isSelectable() ? 1.0F : Float.intBitsToFloat((int) (encodedDisabledAlpha ^ 0x26b0d4aab4ff8cd2L));
         RenderSystem.setShaderColor(f, f, f, alpha);
         item.renderIcon(poseStack, f, i);
         poseStack.popPose();
         // The key label appears only once the integer alpha exceeds 3 and the item is selectable.
         // Its text is right-aligned to end at x + 17.
         if (i > 3 && item.isSelectable()) {
            Component component = this.minecraft.options.keyHotbarSlots[slot]
                  .getInput();
            this.minecraft.font.draw(poseStack, component, (float) (x + 19 - 2
                  - this.minecraft.font.getWidth(
                        component)),
                  y
                        + Float.intBitsToFloat((int) (encodedIconOffsetX
                              ^ 0x26b0d4aab4ff8cd2L))
                        + Float.intBitsToFloat((int) (encodedIconOffsetY
                              ^ 0x26b0d4aab4ff8cd2L)),
                  (int) (encodedTextColor ^ 0x26b0d4aab4ff8cd2L)
                        + (i << 24));
         }
      }

   }

   /**
    * Uses the same fade scaled to an integer alpha and draws nothing at 3 or below. It shows the
    * selected item's name, or the item source's rules when the empty item is selected, centred
    * horizontally 35 pixels above the bottom. A null text is skipped.
    */
   public void renderTooltip(PoseStack poseStack) {
      int i = (int) (this.getFadeProgress()
            * Float.intBitsToFloat((int) (encodedFadeScale ^ 0x7fbe93558a91c4b3L)));
      if (i > 3 && this.menu != null) {
         SpectatorMenuItem spectatormenuitem = this.menu.getSelectedItem();
         Component component = spectatormenuitem == SpectatorMenu.emptyItem
               ? this.menu.getItemSource().getRules()
               : spectatormenuitem.getName();
         if (component != null) {
            int j = (this.minecraft.getWindow().getGuiScaledWidth()
                  - this.minecraft.font.getWidth(component)) / 2;
            int k = this.minecraft.getWindow().getGuiScaledHeight() - 35;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            this.minecraft.font.draw(poseStack, component, (float) j, (float) k,
                  (int) (encodedTextBase ^ 0x7fbe93558a91c4b3L)
                        + (i << 24));
            RenderSystem.disableBlend();
         }
      }
   }

   @Override
   public void onMenuClosed(SpectatorMenu closedMenu) {
      // Zeroing the timestamp makes any later fade value 0 until the next interaction stamps it
      // again.
      this.menu = null;
      this.lastInteractionTime = 0L;
   }

   public boolean isMenuOpen() {
      return this.menu != null;
   }

   /**
    * Expects an open menu. Starting from the selected slot, it steps by amount until it finds a
    * non-empty, selectable slot or leaves 0..8. For example, from slot 2 with amount −1 it checks
    * 1 and then 0; if both fail, i ends at −1 and nothing changes. The selection and timestamp
    * change only when a slot is found.
    */
   public void scrollMenu(double amount) {
      int i;
      for (i = this.menu.getSelectedSlot() + (int) amount; i >= 0 && i <= 8; i += amount) {
         if (this.menu.getItemAt(i) != SpectatorMenu.emptyItem && this.menu.getItemAt(i).isSelectable()) {
            break;
         }
      }

      if (i >= 0 && i <= 8) {
         this.menu.selectSlot(i);
         this.lastInteractionTime = Util.getMillis();
      }

   }

   /**
    * Always refreshes the timestamp. An open menu re-selects its current slot unless that slot is
    * −1; a closed menu is replaced by a new one.
    */
   public void toggleMenu() {
      this.lastInteractionTime = Util.getMillis();
      if (this.isMenuOpen()) {
         int j = this.menu.getSelectedSlot();
         if (j != -1) {
            this.menu.selectSlot(j);
         }
      } else {
         this.menu = new SpectatorMenu(this);
      }

   }
}

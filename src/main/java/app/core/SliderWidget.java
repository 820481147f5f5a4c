/*
 * Slider button that maps the pointer's x position onto a GameOption's progress in the range 0 to
 * 1, writes it back, and relabels itself through OptionText. A click accepted by the base class
 * starts dragging, each visible background render then follows the pointer, and any mouse release
 * stops it. The thumb is drawn as two 4-pixel-wide halves taken from the widgets texture.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;

public class SliderWidget extends ContainerSlot {
   private float sliderValue;
   public boolean dragging;
   private GameOption option = null;

   public SliderWidget(int id, int xIn, int yIn, int widthIn, int heightIn, GameOption gameOption, String message) {
      super(id, xIn, yIn, widthIn , heightIn, gameOption, message);
      this.sliderValue = 1.0F;
      this.option = gameOption;
      this.sliderValue = gameOption.getProgress();
      setMessage(OptionText.getMessage(gameOption, width));
   }

   @Override
   protected int getYImage(boolean hovered) {
      return 0;
   }

   @Override
   protected void renderBg(PoseStack poseStack, Minecraft minecraft, int mouseX, int mouseY) {
      if (this.visible) {
         // Tracks the pointer only while dragging and while Shift is not held.
         if (this.dragging && !Screen.hasShiftDown()) {
               // The thumb is 8 pixels wide, so the track runs from x+4 to x+width-4. For example,
               // x=10, width=108 and mouseX=64 give (64-14)/100 = 0.5, and clamping keeps pointers
               // past either end at 0 or 1.
               this.sliderValue = (float)(mouseX - (this.x + 4)) / (float)(this.width - 8);
               this.sliderValue = MathHelper.clamp(this.sliderValue, 0.0F, 1.0F);
               this.option.setProgress(this.sliderValue);
               // Read back from the option so that the thumb and label show what the option holds
               // after setProgress.
               this.sliderValue = option.getProgress();
               setMessage(OptionText.getMessage(option, this.width));
         }


            minecraft.getTextureManager().bindTexture(WIDGETS_LOCATION);
            GlStateManager.color4f(1.0F, 1.0F, 1.0F, 1.0F);
            // The texture row offset is 40 when hovered and 20 otherwise, added to the base v of
            // 46.
            int i = (this.isHovered() ? 2 : 1) * 20;
            // The left half is taken from u=0 and the right half from u=196, each 4 wide, and they
            // are drawn side by side at the thumb position.
            this.blit(poseStack,this.x + (int)(sliderValue * (float)(this.width - 8)),this.y, 0, 46 + i, 4, 20);
            this.blit(poseStack,this.x + (int)(sliderValue * (float)(this.width - 8)) + 4, this.y, 196, 46 + i, 4, 20);
      }
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      // The value is set and dragging starts only when the base class accepts the click; unlike
      // renderBg, this path does not check for Shift.
      if (super.mouseClicked(mouseX, mouseY, button)) {
         this.sliderValue = (float)(mouseX - (this.x + 4)) / (float)(this.width - 8);
         this.sliderValue = MathHelper.clamp(this.sliderValue, 0.0F, 1.0F);
         option.setProgress(this.sliderValue);
         setMessage(OptionText.getMessage(option, this.width));
         this.dragging = true;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean mouseReleased(double mouseX, double mouseY, int button) {
      // Stops dragging for any button and always reports the event as handled.
      this.dragging = false;
      return true;
   }

   @Override
   public void onSlotChanged() {
      this.sliderValue = this.option.getProgress();
   }

   @Override
   public boolean isEnabled() {
      return false;
   }
}

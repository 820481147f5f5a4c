// Stand-in for the base game's push button (host class, not rebuilt): calls its press handler.
package app.core;

public class Button extends AbstractButton {
   public static final Button.TooltipSupplier NO_TOOLTIP = (button, poseStack, mouseX, mouseY) -> {
   };
   protected final Button.OnPress onPress;
   protected final Button.TooltipSupplier onTooltip;

   public Button(int x, int y, int width, int height, Component message, Button.OnPress onPress) {
      this(x, y, width, height, message, onPress, NO_TOOLTIP);
   }

   public Button(int x, int y, int width, int height, Component message, Button.OnPress onPress, Button.TooltipSupplier onTooltip) {
      super(x, y, width, height, message);
      this.onPress = onPress;
      this.onTooltip = onTooltip;
   }

   @Override
   public void onPress() {
      this.onPress.onPress(this);
   }

   @Override
   public void renderToolTip(PoseStack poseStack, int mouseX, int mouseY) {
      this.onTooltip.onTooltip(this, poseStack, mouseX, mouseY);
   }

   public interface OnPress {
      void onPress(Button button);
   }

   public interface TooltipSupplier {
      void onTooltip(Button button, PoseStack poseStack, int mouseX, int mouseY);
   }
}

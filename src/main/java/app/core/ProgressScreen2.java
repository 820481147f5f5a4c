/*
 * A message screen that shows a title above wrapped message text, centered, with a Back button.
 * Opening it clears the realms-connected flag and the server resource pack. The Back button and
 * closing the screen both return to the screen given at construction.
 */
package app.core;

public class ProgressScreen2 extends AbstractListBuilder {
   private final Component message;
   private LineLayout textLines = LineLayout.EMPTY;
   private final Screen levelAccess;
   private int textHeight;

    public static volatile long KEY;
    static {
        KEY = 7672249482927090785L;
    }
   
   public ProgressScreen2(Screen levelAccess, Component i18n1, Component i18n2) {
      super(i18n1);
      this.levelAccess = levelAccess;
      this.message = i18n2;
   }
   
   @Override
   public void init() {
      Minecraft minecraft = Minecraft.getInstance();
      minecraft.setConnectedToRealms(false);
      minecraft.getClientPackSource().clearServerPack();
      // The message wraps at the screen width minus 50, and each line counts as 9 pixels of
      // height.
      this.textLines = LineLayout.fromItems(this.font, this.message, this.width - 50);
      this.textHeight = this.textLines.getCount() * 9;
      // The button sits 9 pixels below the centered text block.
      this.addRenderableWidget((Widget) new Button(this.width / 2 - 100, this.height / 2 + this.textHeight / 2 + 9, 200, 20, CommonComponents.GUI_BACK, (buttonWidget) -> {
         minecraft.setScreen(this.levelAccess);
      }));
   }
   
   @Override
   public Component getTitle() {
      // The combined text reads as the title, a colon, then the message.
      return (new LiteralText2("")).append(this.title).appendText(": ").append(this.message);
   }
   
   @Override
   public void onClose() {
      Minecraft.getInstance().setScreen(this.levelAccess);
   }
   
   @Override
   public void render(PoseStack poseStack, int i, int j, float f) {
      this.renderBackground(poseStack);
      // The title is drawn 18 pixels above the text block, in a color given by a constant.
      drawCenteredString(poseStack, this.font, this.title, this.width / 2, this.height / 2 - this.textHeight / 2 - 18, (int)(KEY ^ 0x6a794e4162a186cbL));
      this.textLines.renderCentered(poseStack, this.width / 2, this.height / 2 - this.textHeight / 2);
      super.render(poseStack, i, j, f);
   }
}

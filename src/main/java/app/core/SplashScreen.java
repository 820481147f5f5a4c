/*
 * Shows a screen with two centred buttons, one opening MenuScreen and the other ChooseScreen.
 * Rendering draws the background, then the contents; a closing call always opens a new NextScreen.
 */
package app.core;

public final class SplashScreen extends BaseScreen {
   /**
    * Static and public, so its value is shared by every instance and read on each renderScreen
    * pass.
    */
   public static int pendingCount;

   public SplashScreen() {
      this.initialize();
   }

   /** The hub's ways on: the server menu and the wardrobe (both go back to the hub). */
   @Override
   protected void buildLayout() {
      super.buildLayout();
      // Each button is 200 by 20 with its left edge at width/2-100, which centres it. With height
      // 240 the rows start at 98 and 122, leaving a 4-pixel gap below the first one, which ends at
      // 118.
      this.addRenderableWidget(new Button(this.width / 2 - 100, this.height / 2 - 22, 200, 20, new LiteralText2("Серверы"), button -> this.minecraft.setScreen(new MenuScreen())));
      this.addRenderableWidget(new Button(this.width / 2 - 100, this.height / 2 + 2, 200, 20, new LiteralText2("Гардероб"), button -> this.minecraft.setScreen(new ChooseScreen())));
   }

   @Override
   protected void renderScreen(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      renderBackground(poseStack);

      // renderContents always runs at least once. Another pass happens only while pendingCount is
      // nonzero, and an InternalError raised during the check prints its trace and ends the loop.
      do {
         this.renderContents(mouseX, mouseY, partialTick);

         try {
            if (pendingCount == 0) {
               break;
            }
         } catch (InternalError error) {
            error.printStackTrace();
            break;
         }
      } while (true);
   }

   @Override
   public void onClose() {
      Minecraft.getInstance().setScreen(new NextScreen());
   }
}

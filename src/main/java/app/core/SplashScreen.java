package app.core;

public final class SplashScreen extends BaseScreen {
   public static int pendingCount;

   @Override
   protected void renderScreen(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      renderBackground(poseStack);

      // Repeats renderContents until pendingCount is 0. An InternalError also ends the loop after
      // its stack trace is printed.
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
      // Closing always opens NextScreen.
      Minecraft.getInstance().setScreen(new NextScreen());
   }
}

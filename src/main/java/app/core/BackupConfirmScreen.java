/*
 * Shows a confirmation screen before a world is opened. The settings text is wrapped into lines in
 * init and drawn under the title, and the button rows are placed below those lines. The two main
 * buttons report the choice and the checkbox state through BackupCallback. The cancel button and
 * the Escape key both return to previousScreen without calling the callback.
 */
package app.core;

import javax.annotation.Nullable;

public class BackupConfirmScreen extends Screen {
   @Nullable
   private final Screen previousScreen;
   protected final BackupCallback callback;
   private final Component worldSettings;
   private final boolean showEraseCacheButton;
   private LineLayout warningList = LineLayout.EMPTY;
   protected int scrollOffset;
   private CheckboxWidget eraseCacheCheckbox;
   public static volatile long keyMask = 5883257963541514824L;

   public BackupConfirmScreen(@Nullable Screen previousScreen, BackupCallback callback, Component title, Component worldSettings, boolean showEraseCacheButton) {
      super(title);
      this.previousScreen = previousScreen;
      this.callback = callback;
      this.worldSettings = worldSettings;
      this.showEraseCacheButton = showEraseCacheButton;
   }

   @Override
   protected void init() {
      super.init();
      this.warningList = LineLayout.fromItems(this.font, this.worldSettings, this.width - 50);
      // Height in pixels of the wrapped lines plus one blank line, at 9 px per line. For example,
      // 3 lines give 36, which puts the two choice buttons at y=136, the checkbox at 112 and
      // cancel at 160.
      int i = (this.warningList.getCount() + 1) * 9;
      this.addRenderableWidget(new Button(this.width / 2 - 155, 100 + i, 150, 20, new TranslatableText("selectWorld.backupJoinConfirmButton"), (button) -> {
         // The checkbox is read even when it was never added to the screen. In that case it can't
         // be toggled, so it keeps its initial false.
         this.callback.onChoice(true, this.eraseCacheCheckbox.isChecked());
      }));
      this.addRenderableWidget(new Button(this.width / 2 - 155 + 160, 100 + i, 150, 20, new TranslatableText("selectWorld.backupJoinSkipButton"), (button) -> {
         this.callback.onChoice(false, this.eraseCacheCheckbox.isChecked());
      }));
      this.addRenderableWidget(new Button(this.width / 2 - 155 + 80, 124 + i, 150, 20, CommonComponents.CANCEL, (button) -> {
         // previousScreen is nullable and is passed to setScreen unchanged.
         Minecraft.getInstance().setScreen(this.previousScreen);
      }));
      // Built after the buttons, but a click can only run once init has finished, so the lambdas
      // above always find it set. It is built even when hidden, so isChecked has an object to
      // read.
      this.eraseCacheCheckbox = new CheckboxWidget(this.width / 2 - 155 + 80, 76 + i, 150, 20, new TranslatableText("selectWorld.backupEraseCache"), false);
      if (this.showEraseCacheButton) {
         this.addRenderableWidget(this.eraseCacheCheckbox);
      }

   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBackground(poseStack);
      // White title colour, stored XOR-encoded
      drawCenteredString(poseStack, this.font, this.title, this.width / 2, 50, (int)(keyMask ^ 0x51a587f26e1eb5b7L));
      this.warningList.renderCentered(poseStack, this.width / 2, 70);
      super.render(poseStack, mouseX, mouseY, partialTick);
   }

   @Override
   public boolean shouldCloseOnEsc() {
      // Escape is not left to the default close; keyPressed catches it so that it goes back to
      // previousScreen instead.
      return false;
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      // 256 is the GLFW key code for Escape. Every other key falls through to the default
      // handling.
      if (keyCode == 256) {
         Minecraft.getInstance().setScreen(this.previousScreen);
         return true;
      } else {
         return super.keyPressed(keyCode, scanCode, modifiers);
      }
   }

   /**
    * confirmed is true from the first button and false from the skip button; eraseCache carries
    * the checkbox state.
    */
   public interface BackupCallback {
      void onChoice(boolean confirmed, boolean eraseCache);
   }
}

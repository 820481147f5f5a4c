// Stand-in for the base game's keyboard handler (host class, not rebuilt): keeps the clipboard text and the key-repeat flag, tells the window which keys are held, and hands key presses to the open screen or, with none, to the key bindings (Escape in a world: the pause menu).
package app.core;

public class KeyboardHandler {
   private String clipboard = "";
   private boolean sendRepeatsToGui;

   public String getClipboard() {
      return this.clipboard;
   }

   public void setClipboard(String text) {
      this.clipboard = text;
   }

   public void setSendRepeatsToGui(boolean repeat) {
      this.sendRepeatsToGui = repeat;
   }

   /** A key event of the window (action 1 a press, 2 a repeat, 0 a release): the open screen takes a press; with none open, Escape in a world opens the pause menu and the key bindings take the rest. */
   public void keyPress(int key, int scanCode, int action, int modifiers) {
      Minecraft minecraft = Minecraft.getInstance();
      // The window answers which keys are held (Shift and Control for the text boxes).
      minecraft.getWindow().setKeyDown(key, action != 0);
      if (action == 0) {
         // A release always reaches the bindings, so a key let go over a screen is not held down after it.
         KeyBinding.setKeyPressed(InputConstants.getKey(key, scanCode), false);
      }
      if (minecraft.screen != null) {
         if (action == 1 || action == 2 && this.sendRepeatsToGui) {
            minecraft.screen.keyPressed(key, scanCode, modifiers);
         }
      } else if (key == 256 && action == 1 && minecraft.level != null) {
         // As the host: Escape in a world opens the pause menu.
         minecraft.setScreen(new PauseScreen());
      } else {
         InputConstants.Key input = InputConstants.getKey(key, scanCode);
         KeyBinding.setKeyPressed(input, action != 0);
         if (action == 1) {
            KeyBinding.incrementPressCount(input);
         }
      }
   }
}

// Stand-in for the base game's keyboard handler (host class, not rebuilt): keeps the clipboard text and the key-repeat flag.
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

   public boolean isSendRepeatsToGui() {
      return this.sendRepeatsToGui;
   }
}

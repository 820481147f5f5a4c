// Stand-in for the base game's in-game overlay (host class, not rebuilt): holds the chat and the overlay message, draws nothing.
package app.core;

public class Gui {
   public final java.util.List<Component> messages = new java.util.ArrayList<>();
   private boolean enabled;
   private final ChatHud chat;
   private Component overlayMessage;
   private int tickCount;

   public Gui(Minecraft minecraft) {
      this.chat = new ChatHud(minecraft);
   }

   public ChatHud getChat() {
      return this.chat;
   }

   /**
    * The animateColor flag is ignored, while the game's overlay keeps it to cycle the message's
    * colour.
    */
   public void setOverlayMessage(Component message, boolean animateColor) {
      this.overlayMessage = message;
   }

   public Component getOverlayMessage() {
      return this.overlayMessage;
   }

   public int getTicks() {
      return this.tickCount;
   }

   public void tick() {
      ++this.tickCount;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   private SpectatorGui spectatorGui;

   public SpectatorGui getSpectatorGui() {
      if (this.spectatorGui == null) {
         this.spectatorGui = new SpectatorGui(Minecraft.getInstance());
      }
      return this.spectatorGui;
   }
}

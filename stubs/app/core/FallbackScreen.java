// Stand-in for the base game's creative-mode inventory screen (host class, not rebuilt): the inventory screen switches to it while the game mode has infinite items; draws nothing.
package app.core;

public class FallbackScreen extends Screen {
   private final PlayerEntity player;

   public FallbackScreen(PlayerEntity player) {
      super(new TranslatableText("itemGroup.search"));
      this.player = player;
   }

   public PlayerEntity getPlayer() {
      return this.player;
   }
}

// Stand-in for the base game's pause menu (host screen, not rebuilt): Escape in a world opens it; its one button leaves the world (Minecraft.disconnect), Escape goes back to the game.
package app.core;

public class PauseScreen extends Screen {
   public PauseScreen() {
      super(Component.translatable("menu.game"));
   }

   @Override
   protected void init() {
      this.addRenderableWidget(new Button(this.width / 2 - 102, this.height / 4 + 120 - 16, 204, 20, Component.translatable("menu.disconnect"), button -> this.minecraft.disconnect()));
   }
}

// Stand-in for the base game's full-screen overlay (the loading overlay) (host class, not rebuilt): draws nothing.
package app.core;

public abstract class Overlay extends GuiComponent implements ScreenDrawer {
   public boolean isPauseScreen() {
      return true;
   }
}

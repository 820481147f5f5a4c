// Stand-in for the base game's book page-turn button (host class, not rebuilt): a 23x13 button that turns forward or back; draws nothing.
package app.core;

public class PageButton extends Button {
   private final boolean isForward;
   private final boolean playTurnSound;

   public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
      super(x, y, 23, 13, LiteralText2.EMPTY, onPress);
      this.isForward = isForward;
      this.playTurnSound = playTurnSound;
   }

   public boolean isForward() {
      return this.isForward;
   }

   public boolean playsTurnSound() {
      return this.playTurnSound;
   }
}

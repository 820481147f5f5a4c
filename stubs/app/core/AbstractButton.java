// Stand-in for the base game's pressable widget (host class, not rebuilt).
package app.core;

public abstract class AbstractButton extends Button2 {
   public AbstractButton(int x, int y, int width, int height, Component message) {
      super(x, y, width, height, message);
   }

   /**
    * Empty here; in the base game onPress is abstract.
    */
   public void onPress() {
   }

   @Override
   public void onClick(double mouseX, double mouseY) {
      this.onPress();
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      if (this.active && this.visible && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
         this.onPress();
         return true;
      }
      return false;
   }
}

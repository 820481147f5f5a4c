/*
 * A text button tied to an optional GameOption. When that option is a ScreenEntry, the button
 * accepts only click button index 0; otherwise it accepts any index.
 */
package app.core;

public class ContainerSlot extends TextButton {
   private GameOption container = null;

   public ContainerSlot(int id, int x, int y, int width, int height, GameOption container, String label) {
      super(id, x, y, width, height, label);
      this.container = container;
   }

   @Override
   protected boolean isValidClickButton(int index) {
      if (this.container instanceof ScreenEntry) {
         return index == 0;
      } else {
         return true;
      }
   }

   public GameOption getContainer(){
      return this.container;
   }

   /**
    * Empty hook that subclasses may override; nothing here calls it.
    */
   public void onSlotChanged() {
   }

   public boolean isEnabled() {
      return true;
   }
}

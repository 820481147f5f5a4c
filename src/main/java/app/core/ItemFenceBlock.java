/*
 * Option widget whose button shows the screen's text for this option; each press advances the
 * value by one, relabels the button and saves.
 */
package app.core;

public class ItemFenceBlock extends AbstractWidget {
   public ItemFenceBlock(String key) {
      super(key);
   }

   @Override
   public Button2 createButton(final Screen2 screen, int x, int y, int yOffset) {
      return new WrappedStateEntity(x, y, yOffset, 20, this, this.getMessage(screen), button -> this.onPress(button, screen));
   }

   public void onPress(Button button, Screen2 screen) {
      // The value is cycled before relabelling so the button shows the new value, and save runs
      // last so it stores it.
      screen.cycleValue(this, 1);
      button.setMessage(screen.getOptionText(this));
      screen.save();
   }

   public Component getMessage(Screen2 screen) {
      return screen.getOptionText(this);
   }
}

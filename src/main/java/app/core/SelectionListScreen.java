package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-on's base for its option screens: a screen of buttons where a click on a button is
 * handed to onEntryClicked, and the buttons under the pointer can be looked up for tooltips.
 */
public abstract class SelectionListScreen extends Screen {
   protected SelectionListScreen(Component title) {
      super(title);
   }

   /** Called with the active button that a click landed on. */
   protected void onEntryClicked(Button2 button) {
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      boolean handled = super.mouseClicked(mouseX, mouseY, button);
      if (button == 0) {
         AbstractButton entry = findEntryAt((int) mouseX, (int) mouseY, this.getWidgets());
         if (entry != null && entry.active) {
            this.onEntryClicked(entry);
            return true;
         }
      }
      return handled;
   }

   protected void clearEntries() {
      this.clearWidgets();
   }

   /** The buttons of this screen, in the order they were added. */
   public List<AbstractButton> getWidgets() {
      List<AbstractButton> buttons = new ArrayList<>();
      for (Widget child : this.children) {
         if (child instanceof AbstractButton button) {
            buttons.add(button);
         }
      }
      return buttons;
   }

   public List<AbstractButton> getSelectables() {
      return this.getWidgets();
   }

   /** The first visible button whose box holds the point, or null. */
   public static AbstractButton findEntryAt(int x, int y, List<AbstractButton> buttons) {
      for (AbstractButton button : buttons) {
         if (button.visible && x >= button.x && y >= button.y && x < button.x + button.width && y < button.y + button.height) {
            return button;
         }
      }
      return null;
   }

   public static void drawCenteredText(PoseStack poseStack, BidiFontRenderer font, Component text, int x, int y, int color) {
      drawCenteredString(poseStack, font, text, x, y, color);
   }

   public static void drawCenteredText(PoseStack poseStack, BidiFontRenderer font, String text, int x, int y, int color) {
      drawCenteredString(poseStack, font, text, x, y, color);
   }

   public static void drawCenteredText(PoseStack poseStack, BidiFontRenderer font, Text text, int x, int y, int color) {
      font.drawShadow(poseStack, text, (float) (x - font.getWidth(text) / 2), (float) y, color);
   }
}

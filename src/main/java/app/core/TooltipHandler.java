/*
 * Shows a tooltip for the AbstractButton under the mouse once the pointer has rested. render is
 * called each frame with the mouse position. It restarts a timer whenever the pointer moves more
 * than 5 pixels, and after 700 ms asks tooltipRenderer for bounds and lines and draws them. State
 * kept between calls: the last anchor position and the time it was set.
 */
package app.core;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

public class TooltipHandler {

   /**
    * Despite its name, this field holds a Screen, which is passed to getTooltipBounds.
    */
   private final Screen font;
   private final TooltipPositionerBase tooltipRenderer;
   private int lastMouseX = 0;
   private int lastMouseY = 0;
   private long lastChangeTime = 0L;

   public TooltipHandler(Screen font, TooltipPositionerBase tooltipRenderer) {
      this.font = font;
      this.tooltipRenderer = tooltipRenderer;
   }

   public void render(PoseStack stack, int x, int y, List<AbstractButton> items) {
      // Staying within 5 pixels on both axes counts as resting, and a move of 6 resets the timer.
      // The anchor is not updated while resting, so slow drift adds up until it passes 5.
      if (Math.abs(x - this.lastMouseX) <= 5 && Math.abs(y - this.lastMouseY) <= 5) {
         if (System.currentTimeMillis() >= this.lastChangeTime + 700L) {
            AbstractButton element = SelectionListScreen.findEntryAt(x, y, items);
            if (element != null) {
               Rectangle bounds = this.tooltipRenderer.getTooltipBounds(this.font, x, y);
               String[] lines = this.tooltipRenderer.getTooltipLines(element, bounds.width);
               if (lines != null) {
                  // At most 8 lines are shown, and the eighth gets " ..." appended: 10 lines
                  // become the first 8.
                  if (lines.length > 8) {
                     lines = Arrays.<String>copyOf(lines, 8);
                     lines[lines.length - 1] = lines[lines.length - 1] + " ...";
                  }
                  if (this.tooltipRenderer.isInteractive()) {
                     // Only interactive renderers get a border, drawn one pixel outside the bounds
                     // by drawBox.
                     this.drawBox(stack, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, -528449408);
                  }
                  GuiComponent.fill(stack, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, -536870912);
                  for (int i = 0; i < lines.length; ++i) {
                     String line = lines[i];
                     int color = 14540253;
                     // Lines ending in "!" are drawn in a different color.
                     if (line.endsWith("!")) {
                        color = 16719904;
                     }
                     // Text sits 5 pixels in from the bounds' corner, with 11 pixels per line.
                     Minecraft.getInstance().font.drawShadow(stack, line, bounds.x + 5, bounds.y + 5 + i * 11, color);
                  }
               }
            }
         }
      } else {
         this.lastMouseX = x;
         this.lastMouseY = y;
         this.lastChangeTime = System.currentTimeMillis();
      }
   }

   /**
    * Draws four one-pixel strips just outside the rectangle; the corner pixels are left unfilled.
    */
   private void drawBox(PoseStack stack, int left, int top, int right, int bottom, int color) {
      GuiComponent.fill(stack, left, top - 1, right, top, color);
      GuiComponent.fill(stack, left, bottom, right, bottom + 1, color);
      GuiComponent.fill(stack, left - 1, top, left, bottom, color);
      GuiComponent.fill(stack, right, top, right + 1, bottom, color);
   }
}

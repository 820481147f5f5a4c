package app.core;

import java.awt.Rectangle;

/**
 * Where a tooltip box goes on a screen, whether it gets a border, and its lines for a button
 * (null for none). TooltipHandler draws what an implementation answers.
 */
public interface TooltipPositionerBase {
   Rectangle getTooltipBounds(Screen screen, int mouseX, int mouseY);

   boolean isInteractive();

   String[] getTooltipLines(AbstractButton button, int width);
}

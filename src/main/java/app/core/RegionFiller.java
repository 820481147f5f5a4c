/*
 * Draws rectangle outlines as four filled strips, either one pixel wide in colour -1 or two pixels
 * wide in the palette border colour.
 */
package app.core;

public final class RegionFiller {
   public static int guard;

   public static void fillRegion(PoseStack pose, int x, int y, int width, int height) {
      fillRegionStepped(pose, x, y, width, height, 1, -1);
   }

   public static void fillRegionWide(PoseStack pose, int x, int y, int width, int height) {
      fillRegionStepped(pose, x, y, width, height, 2, Palette.BORDER);
   }

   // Draws the four edges of the rectangle, each step pixels thick
   private static void fillRegionStepped(PoseStack pose, int x, int y, int width, int height, int step, int borderColor) {
      GuiComponent.fill(pose, x, y, x + step, y + height, borderColor);
      GuiComponent.fill(pose, x + width - step, y, x + width, y + height, borderColor);
      // The top and bottom strips run between the side strips, so corners are drawn once. Example:
      // width 10 and step 2 give sides x..x+2 and x+8..x+10, and a top from x+2 to x+8.
      GuiComponent.fill(pose, x + step, y, x + width - step, y + step, borderColor);
      GuiComponent.fill(pose, x + step, y + height - step, x + width - step, y + height, borderColor);
   }
}

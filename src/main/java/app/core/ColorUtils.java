package app.core;

/**
 * The graphics add-on's colour-blind palette for experience orbs: the orb's animation time and a
 * replacement colour. With no palette loaded the time is kept and no colour (-1) is given, so the
 * renderer keeps its own tint.
 */
public final class ColorUtils {
   private static int[] orbColors = new int[0];

   private ColorUtils() {
   }

   public static float getOrbTimer(float time) {
      return time;
   }

   /** The palette colour (0xRRGGBB) for this time, or -1 when no palette is loaded. */
   public static int colorOf(float time) {
      if (orbColors.length == 0) {
         return -1;
      }
      int index = Math.floorMod((int) time, orbColors.length);
      return orbColors[index];
   }
}

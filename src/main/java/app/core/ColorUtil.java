package app.core;

/**
 * Colour ints as images keep them (alpha, blue, green, red from the high byte down): the
 * channels, their packing, and the darker shade text shadows use.
 */
public final class ColorUtil {
   private ColorUtil() {
   }

   public static int red(int color) {
      return color & 255;
   }

   public static int green(int color) {
      return color >> 8 & 255;
   }

   public static int blue(int color) {
      return color >> 16 & 255;
   }

   public static int combine(int alpha, int blue, int green, int red) {
      return (alpha & 255) << 24 | (blue & 255) << 16 | (green & 255) << 8 | red & 255;
   }

   /** A quarter of each colour channel (alpha kept), as text shadows are drawn. */
   public static int darken(int color) {
      return color & 0xFF000000 | (color & 0xFCFCFC) >> 2;
   }
}

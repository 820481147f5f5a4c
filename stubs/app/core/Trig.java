// Stand-in for the base game's packed-colour helpers (host class, not rebuilt): the channels of an ARGB int and packing them.
package app.core;

public class Trig {
   public static class Argb {
      public static int alpha(int color) {
         return color >>> 24;
      }

      public static int red(int color) {
         return color >> 16 & 255;
      }

      public static int green(int color) {
         return color >> 8 & 255;
      }

      public static int blue(int color) {
         return color & 255;
      }

      public static int color(int alpha, int red, int green, int blue) {
         return alpha << 24 | red << 16 | green << 8 | blue;
      }

      public static int pack(int alpha, int red, int green, int blue) {
         return color(alpha, red, green, blue);
      }
   }
}

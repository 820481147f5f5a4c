// Stand-in for the graphics add-on's shading switch (host-side setting, not rebuilt): whether quads are drawn flat (unshaded); off by default.
package app.core;

public class ShadeMode {
   public static boolean flat;

   public static boolean isFlat() {
      return flat;
   }
}

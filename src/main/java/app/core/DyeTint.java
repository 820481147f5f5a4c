package app.core;

/**
 * The graphics add-on's dye colour overrides (collars and the like); none are loaded here, so every
 * colour keeps the factors passed in.
 */
public final class DyeTint {
   private DyeTint() {
   }

   public static float[] tint(DyeColor color, float[] defaultColours) {
      return defaultColours;
   }
}

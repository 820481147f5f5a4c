package app.core;

import java.util.EnumMap;
import java.util.Map;

/**
 * The graphics add-on's dye colour overrides (collars and the like): a resource pack may give a
 * dye colour its own red, green and blue factors; colours without one keep the ones passed in.
 */
public final class DyeTint {
   private static final Map<DyeColor, float[]> OVERRIDES = new EnumMap<>(DyeColor.class);

   private DyeTint() {
   }

   public static void set(DyeColor color, float[] rgb) {
      OVERRIDES.put(color, rgb.clone());
   }

   public static float[] tint(DyeColor color, float[] defaultColours) {
      float[] rgb = OVERRIDES.get(color);
      return rgb == null ? defaultColours : rgb.clone();
   }
}

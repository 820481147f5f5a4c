package app.core;

/**
 * Range checks of the graphics add-on's settings (the slider options snap a value to the step
 * whose range holds it).
 */
public final class RangeUtil {
   private RangeUtil() {
   }

   /** Whether value lies in [min, max], both ends included. */
   public static boolean isBetween(double value, double min, double max) {
      return value >= min && value <= max;
   }
}

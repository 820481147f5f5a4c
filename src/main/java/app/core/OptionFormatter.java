package app.core;

/**
 * Formats the current value of a shader option for its button label.
 */
public final class OptionFormatter {
   private OptionFormatter() {
   }

   /** ON or OFF, translated. */
   public static String formatToggle(boolean value) {
      return value ? Translations.translate("options.on", new Object[0]) : Translations.translate("options.off", new Object[0]);
   }

   /** A whole number as it is; a fraction with up to three decimals, trailing zeros dropped. */
   public static String formatValue(float value) {
      if (value == (int) value) {
         return Integer.toString((int) value);
      }
      String s = String.format(java.util.Locale.ROOT, "%.3f", value);
      while (s.endsWith("0")) {
         s = s.substring(0, s.length() - 1);
      }
      if (s.endsWith(".")) {
         s = s.substring(0, s.length() - 1);
      }
      return s;
   }

   public static String formatValue(int value) {
      return Integer.toString(value);
   }

   /** The hand depth multiplier as a percentage of the normal depth (0.125 = 100%). */
   public static String formatDepth(float value) {
      return Math.round(value / 0.125F * 100.0F) + "%";
   }
}

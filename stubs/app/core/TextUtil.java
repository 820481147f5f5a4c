// Stand-in for the base game's string helpers (blank and empty checks, truncation) (host class, not rebuilt).
package app.core;

public class TextUtil {
   public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

   public static boolean isNullOrEmpty(String s) { return s == null || s.isEmpty(); }

   /** The string cut to at most maxLength characters, with "..." at the end when cut and asked for. */
   public static String truncate(String s, int maxLength, boolean ellipsis) {
      if (s.length() <= maxLength) return s;
      return ellipsis && maxLength > 3 ? s.substring(0, maxLength - 3) + "..." : s.substring(0, maxLength);
   }
}

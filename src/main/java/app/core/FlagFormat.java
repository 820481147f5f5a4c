package app.core;

/** Writes the first flags of an array as 1 and 0, comma-separated, for debugging output. */
public final class FlagFormat {
   private FlagFormat() {
   }

   public static String format(boolean[] flags, int count) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < count && i < flags.length; i++) {
         if (i > 0) {
            sb.append(", ");
         }
         sb.append(flags[i] ? '1' : '0');
      }
      return sb.toString();
   }
}

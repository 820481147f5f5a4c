// Stand-in for the base game's tick-duration formatter (host class, not rebuilt): ticks (20 a second) as m:ss.
package app.core;

public final class TickFormatter {
   private TickFormatter() {
   }

   public static String formatTicks(int ticks) {
      int seconds = ticks / 20;
      return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
   }
}

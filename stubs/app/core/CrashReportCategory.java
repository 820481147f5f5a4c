// Stand-in for the base game's crash report section (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import javax.annotation.Nullable;

/** A named list of details; a detail given as a callable is evaluated when added, and its failure is recorded instead. */
public class CrashReportCategory {
   private final String title;
   private final List<String[]> entries = new ArrayList<>();
   private StackTraceElement[] stackTrace = new StackTraceElement[0];

   public CrashReportCategory(String title) { this.title = title; }

   public CrashReportCategory(CrashReport report, String title) { this(title); }

   public String getTitle() { return title; }

   public CrashReportCategory setDetail(String name, Callable<?> value) {
      try {
         return setDetail(name, value.call());
      } catch (Throwable t) {
         entries.add(new String[]{name, "~~ERROR~~ " + t.getClass().getSimpleName() + ": " + t.getMessage()});
         return this;
      }
   }

   public CrashReportCategory setDetail(String name, @Nullable Object value) {
      entries.add(new String[]{name, String.valueOf(value)});
      return this;
   }


   public void setStackTrace(StackTraceElement[] trace) { this.stackTrace = trace; }

   /**
    * The stored stack trace is never printed here; the host's section ends with a Stacktrace part
    * listing it.
    */
   public void getDetails(StringBuilder sb) {
      sb.append("-- ").append(title).append(" --\n").append("Details:");
      for (String[] e : entries) sb.append("\n\t").append(e[0]).append(": ").append(e[1]);
   }

   public static String formatLocation(Object level, double x, double y, double z) {
      return String.format(Locale.ROOT, "%.2f,%.2f,%.2f", x, y, z);
   }

   /**
    * The host's text goes on after the world coordinates with the block's section and region; this
    * stub stops at the world part.
    */
   public static String formatLocation(Object level, int x, int y, int z) {
      return String.format(Locale.ROOT, "World: (%d,%d,%d)", x, y, z);
   }



   public static String formatLocation(Object level, BlockPos2 pos) { return formatLocation(level, pos.getX(), pos.getY(), pos.getZ()); }

   public static void addBlockDetails(CrashReportCategory category, Object level, BlockPos2 pos, @Nullable Object state) {
      if (state != null) category.setDetail("Block", state);
      category.setDetail("Block location", formatLocation(level, pos.getX(), pos.getY(), pos.getZ()));
   }
}

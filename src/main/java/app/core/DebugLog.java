/*
 * Static logging front end over one Log4j logger that puts a fixed prefix on every message. Debug
 * output is switched by the log.detail system property, and the two exception methods shorten the
 * throwable's stack trace in place before handing it to the logger.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DebugLog {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Only the exact string "true" turns detail on, and the property is read once at class load, so
    * setting it later changes nothing.
    */
   public static final boolean DETAIL_ENABLED = System.getProperty("log.detail", "false").equals("true");



   public static void debug(String message) {
      if (DETAIL_ENABLED) {
         LOGGER.info("[OptiFine] " + message);
      }
   }

   public static void info(String message) {
      LOGGER.info("[OptiFine] " + message);
   }

   public static void warn(String message) {
      LOGGER.warn("[OptiFine] " + message);
   }

   public static void warnException(String message, Throwable throwable) {
      // Trimming changes the caller's throwable itself, so any later rethrow or log of it also
      // shows the short trace.
      trimStackTrace(throwable);
      LOGGER.warn("[OptiFine] " + message, throwable);
   }

   public static void error(String message) {
      LOGGER.error("[OptiFine] " + message);
   }

   public static void errorException(String message, Throwable throwable) {
      trimStackTrace(throwable);
      LOGGER.error("[OptiFine] " + message, throwable);
   }

   /**
    * Plain alias for info.
    */
   public static void log(String message) {
      info(message);
   }

   // Long stack traces are cut down to their first 30 and last 5 frames.
   private static void trimStackTrace(Throwable throwable) {
      StackTraceElement[] stackTrace = throwable.getStackTrace();
      // Thirty-five is 30 kept plus 5 kept, so shorter traces stay whole; a 40-frame trace becomes
      // 30 frames, one ".." marker and the last 5, which is 36 in total.
      if (stackTrace != null && stackTrace.length > 35) {
         List frames = new ArrayList<>(Arrays.asList(stackTrace));
         List trimmed = new ArrayList<>();
         trimmed.addAll(frames.subList(0, 30));
         trimmed.add(new StackTraceElement("..", "", null, 0));
         trimmed.addAll(frames.subList(frames.size() - 5, frames.size()));
         throwable.setStackTrace((StackTraceElement[])trimmed.toArray(new StackTraceElement[trimmed.size()]));
      }
   }
}

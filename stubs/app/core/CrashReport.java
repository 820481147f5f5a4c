// Stand-in for the base game's crash report (host class, not rebuilt).
package app.core;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A title, the error and named sections of details, printed as text. */
public class CrashReport {
   private final String title;
   private final Throwable exception;
   private final List<CrashReportCategory> details = new ArrayList<>();
   private final CrashReportCategory systemDetails = new CrashReportCategory("System Details");
   private File saveFile;

   public CrashReport(String title, Throwable exception) {
      this.title = title;
      this.exception = exception;
      systemDetails.setDetail("Java Version", System.getProperty("java.version"));
      systemDetails.setDetail("Operating System", System.getProperty("os.name"));
   }

   public static CrashReport forThrowable(Throwable t, String title) {
      while (t instanceof ReportedException && t.getCause() != null && t != t.getCause()) {
         if (((ReportedException)t).getReport() != null) return ((ReportedException)t).getReport();
         t = t.getCause();
      }
      return new CrashReport(title, t);
   }


   /**
    * Empty here; the host's preload builds and formats a throwaway report so its classes are
    * loaded before a real crash.
    */
   public static void preload() {}

   public String getTitle() { return title; }
   public Throwable getException() { return exception; }

   public CrashReportCategory addCategory(String name) { CrashReportCategory c = new CrashReportCategory(name); details.add(c); return c; }
   /**
    * The depth is ignored here; the host uses it to trim the stack trace kept for the new section.
    */
   public CrashReportCategory addCategory(String name, int stackDepth) { return addCategory(name); }

   public String getExceptionMessage() {
      StringWriter w = new StringWriter();
      exception.printStackTrace(new PrintWriter(w));
      return w.toString();
   }

   public void getDetails(StringBuilder sb) {
      for (CrashReportCategory c : details) { c.getDetails(sb); sb.append("\n\n"); }
      systemDetails.getDetails(sb);
   }

   public String getDetails() { StringBuilder sb = new StringBuilder(); getDetails(sb); return sb.toString(); }

   public String getFriendlyReport() {
      StringBuilder sb = new StringBuilder();
      sb.append("---- Crash Report ----\n");
      sb.append("Description: ").append(title).append("\n\n");
      sb.append(getExceptionMessage()).append("\n");
      getDetails(sb);
      return sb.toString();
   }

   public boolean saveToFile(File file) {
      if (saveFile != null) return false;
      try {
         if (file.getParentFile() != null) file.getParentFile().mkdirs();
         Files.write(file.toPath(), getFriendlyReport().getBytes(StandardCharsets.UTF_8));
         saveFile = file;
         return true;
      } catch (IOException e) {
         return false;
      }
   }
}

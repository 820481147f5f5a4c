// Stand-in for the base game's print stream that sends what is printed to the log (host class, not rebuilt): println of a line or an object goes to logWithCaller.
package app.core;

import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LoggingPrintStream extends PrintStream {
   protected final Logger logger = LogManager.getLogger();
   protected final String loggerName;

   public LoggingPrintStream(String name, OutputStream out) {
      super(out);
      this.loggerName = name;
   }

   @Override
   public void println(String line) {
      this.logWithCaller(line);
   }

   @Override
   public void println(Object value) {
      this.logWithCaller(String.valueOf(value));
   }

   /** Logs one printed line, naming the stream. */
   protected void logWithCaller(String data) {
      this.logger.info("[{}]: {}", this.loggerName, data);
   }
}

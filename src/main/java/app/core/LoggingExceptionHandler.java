/*
 * Uncaught-exception handler that logs any exception escaping a thread at error level through the
 * given Log4j logger.
 */
package app.core;

import org.apache.logging.log4j.Logger;

public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Logger logger;

    public LoggingExceptionHandler(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Only logs; the thread that threw is not restarted.
        this.logger.error("Caught previously unhandled exception :", e);
    }
}

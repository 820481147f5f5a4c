/*
 * Logs any exception that reaches a thread uncaught, as two error entries on the given logger: a
 * fixed message, then the throwable.
 */
package app.core;

import org.apache.logging.log4j.Logger;

public class LoggingExceptionHandler3 implements Thread.UncaughtExceptionHandler {
	private final Logger logger;

	public LoggingExceptionHandler3(Logger logger) {
		this.logger = logger;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		logger.error("Caught previously unhandled exception :");
		logger.error(e);
	}
}

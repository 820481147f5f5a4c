package app.core;

/**
 * Static entry point that forwards log calls to a replaceable listener.
 */
public class Log {
	
	/**
	 * FailureLogger handles calls until setBackend replaces it.
	 */
	private static Listener backend = new FailureLogger();
	/**
	 * Set the "back end" listener for log messages.
	 */
	public static void setBackend(Listener backend) { Log.backend = backend; }

	public static void logDebug(TestRun testResult) {
		backend.logDebug(testResult);
	}

	public static void logMessage(TestRun testResult) {
		backend.logMessage(testResult);
	}
	
	public static void flush() {
		backend.flush();
	}
}

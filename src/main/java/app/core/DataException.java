/*
 * Checked exception that carries a message and, optionally, a cause.
 */
package app.core;

public class DataException extends Exception {
	public DataException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataException(String message) {
		super(message);
	}
}

/*
 * Unchecked wrapper that keeps a message and cause, letting checked exceptions propagate
 * undeclared.
 */
package app.core;

public class WrappedException extends RuntimeException {
   public WrappedException(String message, Exception cause) {
      super(message, cause);
   }
}

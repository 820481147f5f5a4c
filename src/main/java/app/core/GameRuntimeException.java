/*
 * An unchecked exception that carries a message and, optionally, an underlying cause.
 */
package app.core;

public class GameRuntimeException extends RuntimeException {
   public GameRuntimeException(String message) {
      super(message);
   }

   public GameRuntimeException(String message, Throwable cause) {
      super(message, cause);
   }
}

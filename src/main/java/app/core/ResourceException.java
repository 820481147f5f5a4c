/*
 * Unchecked exception that carries a message and, optionally, the underlying cause.
 */
package app.core;

public class ResourceException extends RuntimeException {
   public ResourceException(String message) {
      super(message);
   }

   public ResourceException(String message, Throwable cause) {
      super(message, cause);
   }
}

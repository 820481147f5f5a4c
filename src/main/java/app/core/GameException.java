/*
 * Unchecked exception that carries only a message, so code that throws it need not declare it.
 */
package app.core;

public class GameException extends RuntimeException {
    public GameException(String message) {
        super(message);
    }
}

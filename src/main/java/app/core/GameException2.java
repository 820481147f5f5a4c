/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package app.core;

public class GameException2 extends RuntimeException {

    public GameException2(String msg) {
        super(msg);
    }
}

/*
 * Checked exception that carries only a message and no cause.
 */
package app.core;

public class LoadException extends Exception {

    public LoadException(String message) {
        super(message);
    }

}

// Stand-in for the base game's online-world service error (host class, not rebuilt): a failed request with its message.
package app.core;

public class RestoreException extends Exception {
    public RestoreException(String message) {
        super(message);
    }
}

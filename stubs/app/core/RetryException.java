// Stand-in for the base game's "try again later" answer of the online-world service (host class, not rebuilt): the seconds to wait.
package app.core;

public class RetryException extends RestoreException {
    public final int delaySeconds;

    public RetryException(int delaySeconds) {
        super("Retry in " + delaySeconds + " seconds");
        this.delaySeconds = delaySeconds;
    }
}

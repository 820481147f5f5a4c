/*
 * Implements a background worker that calls onRemove for the level, then calls resetWorld with the
 * stored time up to 25 times. A RetryException makes it sleep for the given delay and try again.
 * Any other exception is logged and reported, and the run ends. onFinish runs only after a
 * successful reset, and only when isActive() is false both before and after that reset.
 */
package app.core;

public abstract class WorldResetTask extends BaseWorker {
    private final long worldTime;
    private final Component level;
    private final Runnable onFinish;

    public WorldResetTask(long worldTime, Component level, Runnable onFinish) {
        this.worldTime = worldTime;
        this.level = level;
        this.onFinish = onFinish;
    }

    /**
     * Attempts to reset the world, throwing a {@link RetryException} if something goes wrong and
     * the world reset should be retried after some delay.
     */
    protected abstract void resetWorld(RealmsClient realmsClient, long worldTime) throws RestoreException;

    @Override
    public void run() {
        RealmsClient realmsclient = RealmsClient.create();
        this.onRemove(this.level);

        // If all 25 attempts throw RetryException, the loop ends with neither onFinish nor an
        // error report.
        for (int i = 0; i < 25; i++) {
            try {
                if (this.isActive()) {
                    return;
                }

                this.resetWorld(realmsclient, this.worldTime);
                if (this.isActive()) {
                    return;
                }

                this.onFinish.run();
                return;
            } catch (RetryException retryexception) {
                if (this.isActive()) {
                    return;
                }

                // Sleeps for the delay the exception carries and then falls through to the next
                // attempt.
                sleepSeconds(retryexception.delaySeconds);
            } catch (Exception exception1) {
                if (this.isActive()) {
                    return;
                }

                LOGGER.error("Couldn't reset world");
                this.reportError(exception1.toString());
                return;
            }
        }
    }
}

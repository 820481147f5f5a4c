/*
 * Base for background tasks that report through an EventListener and switch client screens. Text
 * passed to send, fail, reportError or setErrorMessage is wrapped in LiteralText2 and forwarded to
 * the listener, and onRemove and isActive delegate to it as well. setListener must therefore run
 * before any of these, or they throw a NullPointerException. Screens go to runLater, which queues
 * setScreen on the Minecraft client executor instead of calling it on the worker thread.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class BaseWorker implements MessageSink, Runnable {
    protected static final int ATTEMPT_LIMIT = 25;

    public static final Logger LOGGER = LogManager.getLogger();
    protected EventListener listener;

    protected static void sleepSeconds(long seconds) {
        try {
            // Seconds are converted to milliseconds, so sleepSeconds(3) sleeps 3000 ms.
            Thread.sleep(1000 * seconds);
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; the method then logs and
            // returns early.
            Thread.currentThread().interrupt();

            LOGGER.error("", e);
        }
    }

    public static void runLater(Screen status) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.execute(() -> minecraft.setScreen(status));
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    @Override
    public void send(Component message) {
        listener.send(message);
    }

    /** Reports an error message (fail, reportError and setErrorMessage are the same report). */
    public void send(String message) {
        this.send(new LiteralText2(message));
    }

    public void fail(String message) { this.send(message); }

    public void reportError(String message) { this.send(message); }

    public void setErrorMessage(String message) { this.send(message); }

    /** Shows the given screen on the client thread (succeed is the same, for the screen a task ends on). */
    public void send(Screen screen) {
        runLater(screen);
    }

    public void succeed(Screen screen) { runLater(screen); }

    public void onRemove(Component message) {
        listener.onRemove(message);
    }

    public boolean isActive() {
        return listener.isActive();
    }

    public void onUpdate() {}

    public void onStart() {

    }

    public void onStop() {

    }
}

/*
 * Throttles repeats of the same message to the narrator, keeping one Guava RateLimiter tied to the
 * most recently sent message in an atomic reference.
 */
package app.core;

import com.google.common.util.concurrent.RateLimiter;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class RateLimitedSender {
    private final float rate;
    private final AtomicReference<LimiterEntry> limiters = new AtomicReference<>();
    public static volatile long seed = -8422768078146223878L;

    public RateLimitedSender(Duration duration) {
        // The permits-per-second rate is computed once from the bits of the static seed divided by
        // the duration in milliseconds, so changing seed affects only senders built afterward.
        this.rate = Float.intBitsToFloat((int) (seed ^ 0x8b1c510f40e240faL)) / duration.toMillis();
    }

    public void send(Component message) {
        // A different message swaps in a fresh limiter, so an earlier message never throttles a
        // new one; tryAcquire does not block, and a denied message is dropped.
        if (this.limiters.updateAndGet(entry -> (entry == null || !message.equals(entry.target)) ? new LimiterEntry(message, RateLimiter.create(this.rate)) : entry).limiter.tryAcquire(1)) {
            Options.narrator.say(message);
        }
    }

    static class LimiterEntry {
        public final Component target;
        public final RateLimiter limiter;

        public LimiterEntry(Component target, RateLimiter limiter) {
            this.target = target;
            this.limiter = limiter;
        }
    }
}

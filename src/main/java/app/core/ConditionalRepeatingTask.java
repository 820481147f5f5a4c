/*
 * Wraps an action in a periodic task that runs it only while a condition holds. The task is
 * scheduled at a fixed rate, with its first delay taken from a start policy.
 */
package app.core;

import java.time.Duration;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class ConditionalRepeatingTask implements Runnable {
    private final BooleanSupplier condition;
    private final Schedulable2 policy;
    private final Duration period;
    private final Runnable action;

    private ConditionalRepeatingTask(Runnable action, Duration period, BooleanSupplier condition, Schedulable2 policy) {
        this.action = action;
        this.period = period;
        this.condition = condition;
        this.policy = policy;
    }

    @Override
    public void run() {
        // The condition is checked on every tick; when it is false, neither the policy nor the
        // action runs.
        if (this.condition.getAsBoolean()) {
            this.policy.run();
            this.action.run();
        }

    }

    public ScheduledFuture<?> schedule(ScheduledExecutorService service) {
        // Both the policy delay and the period are read as milliseconds. A period under one
        // millisecond truncates to zero, which scheduleAtFixedRate rejects with
        // IllegalArgumentException.
        return service.scheduleAtFixedRate(this, this.policy.getDelay(), this.period.toMillis(), TimeUnit.MILLISECONDS);
    }

    public static ConditionalRepeatingTask createTimed(Runnable runnable, Duration duration, BooleanSupplier supplier) {
        return new ConditionalRepeatingTask(runnable, duration, supplier, new TimedSchedulable(duration));
    }

    public static ConditionalRepeatingTask createImmediate(Runnable runnable, Duration duration, BooleanSupplier supplier) {
        return new ConditionalRepeatingTask(runnable, duration, supplier, new ImmediateSchedulable());
    }
}

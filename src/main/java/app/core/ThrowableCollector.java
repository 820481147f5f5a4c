/*
 * Collects throwables so that the first added is the one thrown and each later one is attached to
 * it as suppressed. throwIfPresent does nothing if none was added.
 */
package app.core;

import javax.annotation.Nullable;

public class ThrowableCollector<T extends Throwable> {
    private @Nullable T primary;

    public void add(T throwable) {
        if (primary == null) {
            primary = throwable;
        } else {
            // Adding the primary itself again makes addSuppressed throw IllegalArgumentException.
            primary.addSuppressed(throwable);
        }

    }

    public void throwIfPresent() throws T {
        if (primary != null) {
            throw primary;
        }
    }
}

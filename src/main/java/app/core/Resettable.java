/*
 * Objects that can be reset. The static helper resets an object only if it implements this
 * interface, and skips null because instanceof is false for null.
 */
package app.core;

import javax.annotation.Nullable;

public interface Resettable {

    void reset();

    static void resetIfResettable(@Nullable Object object) {
        if (object instanceof Resettable) {
            Resettable resettable = (Resettable) object;
            resettable.reset();
        }

    }
}

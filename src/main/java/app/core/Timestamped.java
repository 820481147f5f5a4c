/*
 * Contract for anything that can report a single point in time as an Instant.
 */
package app.core;

import java.time.Instant;

public interface Timestamped {
    Instant getTimestamp();
}

/*
 * Exposes an optional UUID and an optional owning entity; either may be null.
 */
package app.core;

import java.util.UUID;

import javax.annotation.Nullable;

public interface OwnedEntry {
    @Nullable UUID getUuid();
    @Nullable Entity2 getOwner();
}
